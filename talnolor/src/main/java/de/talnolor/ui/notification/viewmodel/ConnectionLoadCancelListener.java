package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.push2.ConnectionSubscription;

class ConnectionLoadCancelListener implements DialogInterface.OnCancelListener {

    final SubscriptionList list;
    private final ConnectionSubscription dialog;

    ConnectionLoadCancelListener(SubscriptionList list, ConnectionSubscription dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the load held in the field, not the dialog passed in, which only reports the
        // cancel.
        this.dialog.stop();
    }
}
