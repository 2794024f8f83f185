/*
 * Holds a process-wide singleton that data-binding layouts call for navigation, error messages and
 * subscription toggles. createInstance replaces any earlier instance, and getInstance throws until
 * one exists. Screens open on top of the current fragment through navigateTo.
 * updateAndShowAutoDisplayItem creates the singleton, registers an UnreadItemUpdater and starts a
 * channel sync.
 */
package de.talnolor.ui.news.viewmodel;

import android.support.annotation.NonNull;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.rss.ChannelLoader;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.news.screen.NewsChannelScreen;
import de.talnolor.ui.news.screen.NewsItemScreen;

@KeepViewModel
public class Actions {

    final AppEnvironment app;
    private static Actions instance;

    public static synchronized void createInstance(AppEnvironment app) {
        instance = new Actions(app);
    }

    @NonNull
    public static synchronized Actions getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Actions.createInstance() must be called before.");
        }
        return instance;
    }

    private Actions(AppEnvironment app) {
        this.app = app;
    }

    public void showFeedDetails(RssChannel channel) {
        TalnolorFragment callerPage = app.getApp().getCurrentFragment();
        app.getApp().navigateTo(new NewsChannelScreen(app, callerPage, channel), callerPage, 7);
    }

    public void showItemDetails(RssItem item) {
        // Cleared before navigating, so the next onDestroyView of a channel screen skips marking
        // all its items visited.
        NewsChannelScreen.setMarkVisitedOnDestroy(false);

        TalnolorFragment callerPage = app.getApp().getCurrentFragment();
        app.getApp().navigateTo(new NewsItemScreen(app, callerPage, item), callerPage, 7);
    }

    public void showErrorMessage(String error) {
        // A null string means there is nothing to report; ChannelSubscribeTask passes its toggle
        // result here.
        if (error != null) {
            app.getApp().showMessage(error, false);
        }
    }

    public static void updateAndShowAutoDisplayItem(AppEnvironment app) {
        // Created first, so UnreadItemUpdater can call getInstance when it opens an item.
        Actions.createInstance(app);
        new UnreadItemUpdater(true, app).register(app.getContext());
        new ChannelLoader(app.getContext()).sync();
    }

    public void toggleSubscription(RssChannelViewModel channel) {
        new ChannelSubscribeTask(this, channel).execute();
    }
}
