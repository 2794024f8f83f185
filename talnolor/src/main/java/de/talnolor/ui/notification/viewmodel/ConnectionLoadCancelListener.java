/*
 * Cancel handler for the connection-loading message: it stops the ConnectionSubscription that was
 * created together with it in ReminderListener and SubscriptionList.showConnection.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.push2.ConnectionSubscription;

class ConnectionLoadCancelListener implements DialogInterface.OnCancelListener {

    final SubscriptionList list;
    private final ConnectionSubscription subscription;

    ConnectionLoadCancelListener(SubscriptionList list, ConnectionSubscription subscription) {
        this.list = list;
        this.subscription = subscription;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stopping the subscription is the only action taken on cancel.
        this.subscription.stop();
    }
}
