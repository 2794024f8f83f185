/*
 * Opens a ScreenContainer built from the channel's connection under the subscriptions fragment's
 * parent. The channel has to be non-null, because getConnection is called on it directly.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.ui.lookup.ScreenContainer;

class ShowRouteRunnable implements Runnable {
    final Channel2 channel;
    final SubscriptionsFragment fragment;

    ShowRouteRunnable(SubscriptionsFragment fragment, Channel2 channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().showScreen(new ScreenContainer(this.fragment.talnolorContext, this.fragment.parent, this.channel.getConnection(), null), this.fragment.parent, "push", 7);
    }
}
