/*
 * Opens a PushIntervalScreen for the channel on top of the subscriptions fragment's parent via
 * pushScreen. It passes false and a runnable that wraps this object, so the interval screen can
 * reach the fragment.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class ShowDepartureRunnable implements Runnable {
    final Channel2 channel;
    final SubscriptionsFragment fragment;

    ShowDepartureRunnable(SubscriptionsFragment fragment, Channel2 channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The passed runnable sends this fragment back when PushIntervalScreen runs it.
        PushIntervalScreen pushIntervalScreen = new PushIntervalScreen(this.fragment.talnolorContext, this.channel, false, this.fragment.parent, new RefreshAfterDepartureRunnable(this));
        this.fragment.talnolorContext.getApp().pushScreen(pushIntervalScreen, this.fragment.parent, "push", 7, false);
    }
}
