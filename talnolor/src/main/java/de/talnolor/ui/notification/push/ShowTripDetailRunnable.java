package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

/**
 * Opens PushSubscribeScreen for a channel.
 */
class ShowTripDetailRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final Channel2 trip;

    ShowTripDetailRunnable(SubscriptionsFragment f, Channel2 t) {
        this.fragment = f;
        this.trip = t;
    }

    @Override
    public void run() {
        // The passed runnable rebuilds this fragment's toolbar when PushSubscribeScreen runs it.
        PushSubscribeScreen pushSubscribeScreen = new PushSubscribeScreen(this.fragment.talnolorContext, this.trip, false, this.fragment.parent, new RefreshAfterTripDetailRunnable(this));
        this.fragment.talnolorContext.getNavigator().pushScreen(pushSubscribeScreen, this.fragment.parent, "push", 7, false);
    }
}
