/*
 * Adds a refresh button to the news feed screen's menu when the config allows button refresh, and
 * reloads the channel list when that button is chosen. Any other action is passed on to
 * ActionPage's handling.
 */
package de.talnolor.ui.news.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class RefreshAction extends ActionPage {

    final NewsFeedScreen feedScreen;
    public DialogButton refreshAction;

    public RefreshAction(NewsFeedScreen newsFeedScreen, AppEnvironment app, TalnolorFragment owner, TalnolorFragment callerPage) {
        super(app, owner, callerPage);
        feedScreen = newsFeedScreen;
        // The button object exists either way; only the config check below decides whether it is
        // added to the menu.
        refreshAction = new DialogButton(feedScreen.talnolorContext.getContext().getString(R.string.haf_refresh), DialogButton.KIND_ACTION, 4);

        if (AppConfig.getInstance().isHybridOrButtonRefresh()) {
            refreshAction.setImageResId(R.drawable.haf_action_refresh);
            feedScreen.addMenuItem(refreshAction);
        }
    }

    @Override
    public void onAction(DialogButton action, TalnolorFragment fragment) {
        // Identity comparison, so only this exact button instance triggers a reload.
        if (action == refreshAction) {
            feedScreen.feedList.load();
        }
        else {
            super.onAction(action, fragment);
        }
    }
}
