/*
 * Pushes a RegionPushScreen for the channel onto the subscriptions fragment's parent, with the
 * push tag, 7 and false as in the other push calls.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class ShowAlarmRunnable implements Runnable {
    final Channel2 channel;
    final SubscriptionsFragment fragment;

    ShowAlarmRunnable(SubscriptionsFragment fragment, Channel2 channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().pushScreen(new RegionPushScreen(this.fragment.talnolorContext, this.fragment.parent, this.channel), this.fragment.parent, "push", 7, false);
    }
}
