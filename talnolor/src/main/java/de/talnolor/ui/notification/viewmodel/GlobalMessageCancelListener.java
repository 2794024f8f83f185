/*
 * Stops the ConnectionSubscription tied to a GlobalMessageList loading dialog when that dialog is
 * cancelled, mirroring ConnectionLoadCancelListener.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.push2.ConnectionSubscription;

class GlobalMessageCancelListener implements DialogInterface.OnCancelListener {

    final GlobalMessageList list;
    private final ConnectionSubscription subscription;

    GlobalMessageCancelListener(GlobalMessageList list, ConnectionSubscription subscription) {
        this.list = list;
        this.subscription = subscription;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.subscription.stop();
    }
}
