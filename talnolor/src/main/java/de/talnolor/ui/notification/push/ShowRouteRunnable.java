package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.ui.lookup.ScreenContainer;

/**
 * Shows a channel's connection in a ScreenContainer.
 */
class ShowRouteRunnable implements Runnable {
    final Channel2 connection;
    final SubscriptionsFragment fragment;

    ShowRouteRunnable(SubscriptionsFragment f, Channel2 c) {
        this.fragment = f;
        this.connection = c;
    }

    @Override
    public void run() {
        // Uses the connection from the channel, hosted by the parent fragment.
        this.fragment.talnolorContext.getNavigator().showScreen(new ScreenContainer(this.fragment.talnolorContext, this.fragment.parent, this.connection.getConnection(), null), this.fragment.parent, "push", 7);
    }
}
