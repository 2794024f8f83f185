/*
 * Adds a refresh item and a channel management item to the push center's menu, each only when its
 * config flag is on, and routes their clicks. Refresh marks the screen as refreshing and starts a
 * model refresh; the channel item opens PushChannelsScreen; any other button falls through to
 * ActionPage's handling.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class PushCenterActionHandler extends ActionPage {

    final PushCenterScreen screen;
    private DialogButton refreshItem;
    private DialogButton channelsItem;


    public PushCenterActionHandler(PushCenterScreen div, AppEnvironment appEnvironment, TalnolorFragment hostScreen, TalnolorFragment initiatingScreen) {
        super(appEnvironment, hostScreen, initiatingScreen);
        // Both items are built even when they are not added to the menu, so the identity checks in
        // onAction always compare against non-null objects.
        refreshItem = new DialogButton(div.getContext().getString(R.string.haf_refresh), DialogButton.kindMenuItem, 2);
        channelsItem = new DialogButton(div.talnolorContext.getContext().getString(R.string.haf_push_manage_region_channels), DialogButton.kindBack, 3);

        this.screen = div;
        if (AppConfig.getInstance().isHybridOrButtonRefresh()) {
            refreshItem.setImageResId(R.drawable.haf_action_refresh);
            screen.addMenuItem(refreshItem);
        }
        if (AppConfig.getInstance().isPushEnableChannelManagement()) {
            screen.addMenuItem(channelsItem);
        }
    }

    @Override
    public void onAction(final DialogButton dialogButton, TalnolorFragment initiatingScreen) {
        // The enabled check ignores refresh taps while one is running, because setRefreshing(true)
        // disables this item through setRefreshEnabled.
        if (dialogButton == refreshItem && dialogButton.isEnabled()) {
            screen.setRefreshing(true);
            screen.model.refresh();
        } else if (dialogButton == channelsItem) {
            PushChannelsScreen subScreen = new PushChannelsScreen(screen.talnolorContext, screen);
            screen.talnolorContext.getApp().navigate(subScreen, screen, 7);
        } else {
            super.onAction(dialogButton, initiatingScreen);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshItem.setEnabled(enabled);
    }
}
