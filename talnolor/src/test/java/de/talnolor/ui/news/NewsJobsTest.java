/*
 * Tests the news feature end to end. The app's start asks for the RSS sync service; runStartedSync
 * finds it among the started services, runs it and waits for two channels in the store.
 * openServiceNews then opens the news stack, taps the "Service news" channel and waits for its
 * items. The first test opens an item and reads its text. The second registers the push token
 * first, then ticks and unticks the channel's subscribe box, and after each call checks the stored
 * push id and the box. Channel state is read through a new RssChannelStore on each check.
 */
package de.talnolor.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.firebase.messaging.TokenUpdateService;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.ui.news.screen.NewsChannelScreen;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.ui.news.screen.NewsItemScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** News from the stand-in's channels (URL_RSS_CHANNELS on the journey-planner stand-in). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** The start syncs the channel list; the news stack lists the channel, opens it and reads an item. */
    @Test
    public void channelListedAndItemRead() {
        rule.start();
        // The sync must run before the news stack opens, since the channel list is read from the
        // store it fills.
        runStartedSync();
        openServiceNews();
        ViewGroup items = (ViewGroup) rule.app.getCurrentScreen().getView().findViewById(R.id.list_items);
        // The first item row is the one tapped.
        AppRule.tap(items.getChildAt(0));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof NewsItemScreen
                        && AppRule.texts(rule.app.getCurrentScreen().getView()).contains("Old Town stop moves to Park Lane.");
            }
        });
    }

    /** The channel's subscribe box subscribes its feed on the push server; tapped again it unsubscribes and clears. */
    @Test
    public void channelSubscribedAndUnsubscribed() {
        rule.start();
        // The token service is built and started by hand, and the test waits for the server
        // registration before any subscription is tried.
        Robolectric.buildService(TokenUpdateService.class).create().startCommand(0, 1);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return PushRegistrar.instance().isRegisteredOnServer(rule.app);
            }
        });
        runStartedSync();
        openServiceNews();
        final CheckBox box = (CheckBox) rule.app.getCurrentScreen().getView().findViewById(R.id.button_subscribe);
        // The box must be visible before it is clicked.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        // Each click waits for the subscription's result before the next one.
        waitForToggle(box, true);
        // the push id is the subscription id the server gave
        assertTrue(serviceNews().getPushId(), serviceNews().getPushId().matches("\\d+"));
        box.performClick();
        waitForToggle(box, false);
    }

    /** Lists the channels and opens "Service news" with its items. */
    private void openServiceNews() {
        rule.openFromDrawer("news");
        final NewsFeedScreen feed = (NewsFeedScreen) rule.waitForStack("news");
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(feed.getView()).contains("Service news");
            }
        });
        // Every row holding the text is tapped; with a single matching channel, that is one tap.
        ViewGroup channels = (ViewGroup) feed.getView().findViewById(R.id.list_channels);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (AppRule.texts(channels.getChildAt(i)).contains("Service news")) {
                AppRule.tap(channels.getChildAt(i));
            }
        }
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof NewsChannelScreen
                        && AppRule.texts(rule.app.getCurrentScreen().getView()).contains("Tram M4 diverted");
            }
        });
    }

    /** Waits until the subscription call is done: stored, the box enabled again and ticked as stored. */
    private void waitForToggle(final CheckBox box, final boolean subscribed) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // An empty push id means unsubscribed, so isEmpty() != subscribed holds when the
                // stored state is the wanted one. For a subscribe, the id must be set, the box
                // enabled again and ticked.
                return serviceNews().getPushId().isEmpty() != subscribed && box.isEnabled() && box.isChecked() == subscribed;
            }
        });
        // The main looper runs one more second, so a late change of the box would show up before
        // the final check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(subscribed, box.isChecked());
    }

    private RssChannel serviceNews() {
        // A new store is made on each call, so no channel object is kept between checks.
        return new RssChannelStore(rule.app).getChannelById("service");
    }

    /** Runs the sync service that the start asked for, as the system would. */
    private void runStartedSync() {
        Intent started;
        // getNextStartedService hands out the started intents in order. The loop skips other
        // services until it reaches the sync service's intent or null at the end.
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !RssSyncService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("the start syncs the news", started != null);
        // The found intent is passed to the built service, so it runs with what the start put in
        // that intent.
        Robolectric.buildService(RssSyncService.class, started).create().startCommand(0, 1);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Two channels in the store mark the sync as done.
                return new RssChannelStore(rule.app).loadChannels().size() == 2;
            }
        });
    }
}
