package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

/**
 * Opens PushIntervalScreen for a channel.
 */
class ShowDepartureRunnable implements Runnable {
    final Channel2 departure;
    final SubscriptionsFragment fragment;

    ShowDepartureRunnable(SubscriptionsFragment f, Channel2 d) {
        this.fragment = f;
        this.departure = d;
    }

    @Override
    public void run() {
        // The passed runnable rebuilds this fragment's toolbar when PushIntervalScreen runs it.
        PushIntervalScreen pushIntervalScreen = new PushIntervalScreen(this.fragment.talnolorContext, this.departure, false, this.fragment.parent, new RefreshAfterDepartureRunnable(this));
        this.fragment.talnolorContext.getNavigator().pushScreen(pushIntervalScreen, this.fragment.parent, "push", 7, false);
    }
}
