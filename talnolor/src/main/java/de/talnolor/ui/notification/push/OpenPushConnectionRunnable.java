/*
 * Pushes a ReminderScreen for the chosen PushSubscription on top of the subscriptions fragment's
 * parent. It uses pushScreen instead of showScreen and passes false as the last argument.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.notification.model.PushSubscription;

class OpenPushConnectionRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final PushSubscription reminder;

    OpenPushConnectionRunnable(SubscriptionsFragment fragment, PushSubscription reminder) {
        this.fragment = fragment;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().pushScreen(new ReminderScreen(this.fragment.talnolorContext, this.fragment.parent, this.reminder), this.fragment.parent, "push", 7, false);
    }
}
