package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.push2.ConnectionSubscription;

/**
 * Cancel listener for a connection load from GlobalMessageList. It stops the held load, not the
 * dialog passed in.
 */
class GlobalMessageCancelListener implements DialogInterface.OnCancelListener {

    final GlobalMessageList list;
    private final ConnectionSubscription dialog;

    GlobalMessageCancelListener(GlobalMessageList list, ConnectionSubscription dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.stop();
    }
}
