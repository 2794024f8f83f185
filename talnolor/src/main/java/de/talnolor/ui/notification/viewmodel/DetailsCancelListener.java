/*
 * Cancel handler for the dialog that loads a message's connection. When the dialog is cancelled,
 * it stops the ConnectionSubscription given at construction.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.push2.ConnectionSubscription;

/**
 * Stops loading a message's connection when its loading dialog is cancelled.
 */
class DetailsCancelListener implements DialogInterface.OnCancelListener {

    final MessageList list;
    private final ConnectionSubscription subscription;

    DetailsCancelListener(MessageList list, ConnectionSubscription subscription) {
        this.list = list;
        this.subscription = subscription;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        subscription.stop();
    }
}
