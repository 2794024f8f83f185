package de.talnolor.ui.notification.push;

import android.view.View;

class OpenAlertScreenListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    OpenAlertScreenListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh ChannelSelectionScreen in stateHelper, handed the subscription
        // this screen edits.
        this.screen.stateHelper = new ChannelSelectionScreen(this.screen.talnolorContext, this.screen, this.screen.subscription);
        this.screen.talnolorContext.getActivity().showScreen(this.screen.stateHelper, this.screen, 7);
    }
}
