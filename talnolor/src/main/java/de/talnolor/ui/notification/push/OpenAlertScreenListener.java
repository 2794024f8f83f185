package de.talnolor.ui.notification.push;

import android.view.View;

class OpenAlertScreenListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    OpenAlertScreenListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh ChannelSelectionScreen in channelScreen, handed the subscription
        // this screen edits.
        this.screen.channelScreen = new ChannelSelectionScreen(this.screen.talnolorContext, this.screen, this.screen.subscription);
        this.screen.talnolorContext.getApp().showScreen(this.screen.channelScreen, this.screen, 7);
    }
}
