/*
 * Saves the checkbox choices of a ChannelSelectionScreen into its channel through
 * PushSubscriptionUtils, then navigates to that screen's parent screen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ChannelSaveClickListener implements View.OnClickListener {

    final ChannelSelectionScreen screen;

    ChannelSaveClickListener(ChannelSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        PushSubscriptionUtils.saveChannels(screen.talnolorContext.getContext(), screen.channel, screen.checkBoxes);
        screen.talnolorContext.getApp().navigate(screen.parentScreen, screen.parentScreen, 9);
    }
}
