/*
 * Adds a refresh button to the channel screen's menu that reloads the screen when pressed. When
 * the inherited page action arrives, it first marks all channel items visited and then hands the
 * action to ActionPage. Every other action goes straight to ActionPage.
 */
package de.talnolor.ui.news.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

/**
 * Menu handler for NewsChannelScreen. It adds the same refresh button as RefreshAction and also
 * marks items visited on back.
 */
class ChannelRefreshAction extends ActionPage {

    final NewsChannelScreen screen;
    public DialogButton refreshAction;

    public ChannelRefreshAction(NewsChannelScreen newsChannelScreen, AppEnvironment app, TalnolorFragment owner, TalnolorFragment callerPage) {
        super(app, owner, callerPage);
        screen = newsChannelScreen;
        // The button is always built, but it joins the menu only when hybrid or button refresh is
        // configured.
        refreshAction = new DialogButton(screen.talnolorContext.getContext().getString(R.string.haf_refresh), DialogButton.KIND_ACTION, 4);

        if (AppConfig.getInstance().isHybridOrButtonRefresh()) {
            refreshAction.setImageResId(R.drawable.haf_action_refresh);
            screen.addMenuItem(refreshAction);
        }
    }

    @Override
    public void onAction(DialogButton action, TalnolorFragment fragment) {
        // The comparison is by reference, so only this instance's button triggers a reload.
        if (action == refreshAction) {
            screen.reload();
        }
        else if (action == page) {
            // Items are marked visited before the inherited handling of the page action runs.
            screen.markAllItemsVisited();
            super.onAction(action, fragment);
        }  else {
            super.onAction(action, fragment);
        }
    }
}
