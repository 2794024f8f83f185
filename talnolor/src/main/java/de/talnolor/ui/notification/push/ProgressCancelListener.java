/*
 * When the screen's progress dialog is cancelled, cancels the screen's pending request if one is
 * set; the null check covers a cancel with no request running.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ProgressCreateRunnable progressTask;

    ProgressCancelListener(ProgressCreateRunnable progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (progressTask.screen.pendingRequest != null) {
            progressTask.screen.pendingRequest.cancel();
        }

    }
}
