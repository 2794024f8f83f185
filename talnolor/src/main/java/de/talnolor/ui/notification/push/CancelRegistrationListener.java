/*
 * Cancel listener for the region save progress dialog: cancelling the dialog cancels the token
 * that was handed to the SavePushTask.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.net.CancelToken;

class CancelRegistrationListener implements DialogInterface.OnCancelListener {
    final SaveChannelsListener holder;
    final CancelToken task;

    CancelRegistrationListener(SaveChannelsListener holder, CancelToken task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
