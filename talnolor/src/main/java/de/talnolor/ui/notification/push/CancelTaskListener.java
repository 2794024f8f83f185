/*
 * Dialog cancel listener for a PushSubscribeScreen that cancels the given CancelToken when the
 * dialog is cancelled by the user.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.net.CancelToken;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final PushSubscribeScreen screen;
    final CancelToken task;

    CancelTaskListener(PushSubscribeScreen screen, CancelToken task) {
        this.screen = screen;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
