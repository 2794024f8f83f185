package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

/**
 * Opens RegionPushScreen for a channel.
 */
class ShowAlarmRunnable implements Runnable {
    final Channel2 alarm;
    final SubscriptionsFragment fragment;

    ShowAlarmRunnable(SubscriptionsFragment f, Channel2 a) {
        this.fragment = f;
        this.alarm = a;
    }

    @Override
    public void run() {
        // Pushed under the parent fragment with the "push" tag.
        this.fragment.talnolorContext.getNavigator().pushScreen(new RegionPushScreen(this.fragment.talnolorContext, this.fragment.parent, this.alarm), this.fragment.parent, "push", 7, false);
    }
}
