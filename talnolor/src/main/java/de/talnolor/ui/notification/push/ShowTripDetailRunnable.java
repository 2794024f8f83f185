/*
 * Pushes a PushSubscribeScreen for the channel over the subscriptions fragment's parent. It passes
 * false and a RefreshAfterTripDetailRunnable wrapping this object, so the subscribe screen can
 * reach the fragment.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class ShowTripDetailRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final Channel2 channel;

    ShowTripDetailRunnable(SubscriptionsFragment fragment, Channel2 channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The passed runnable sends this fragment back when PushSubscribeScreen runs it.
        PushSubscribeScreen pushSubscribeScreen = new PushSubscribeScreen(this.fragment.talnolorContext, this.channel, false, this.fragment.parent, new RefreshAfterTripDetailRunnable(this));
        this.fragment.talnolorContext.getApp().pushScreen(pushSubscribeScreen, this.fragment.parent, "push", 7, false);
    }
}
