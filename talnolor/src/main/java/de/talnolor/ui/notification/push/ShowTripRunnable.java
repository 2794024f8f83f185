package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

/**
 * Opens PushSubscribeScreen for a channel.
 */
class ShowTripRunnable implements Runnable {
    final Channel2 connection;
    final SubscriptionsFragment fragment;

    ShowTripRunnable(SubscriptionsFragment f, Channel2 c) {
        this.fragment = f;
        this.connection = c;
    }

    @Override
    public void run() {
        // The passed runnable rebuilds this fragment's toolbar when PushSubscribeScreen runs it.
        PushSubscribeScreen pushSubscribeScreen = new PushSubscribeScreen(this.fragment.talnolorContext, this.connection, false, this.fragment.parent, new RefreshAfterTripRunnable(this));
        this.fragment.talnolorContext.getNavigator().pushScreen(pushSubscribeScreen, this.fragment.parent, "push", 7, false);
    }
}
