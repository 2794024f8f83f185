/*
 * When the progress dialog is cancelled, this cancels the screen's pending save or delete request.
 * It reaches the screen through the runnable that created the dialog.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class CancelProgressListener implements DialogInterface.OnCancelListener {

    final CreateProgressRunnable runnable;

    CancelProgressListener(CreateProgressRunnable runnable) { this.runnable = runnable; }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (runnable.screen.request != null) {
            runnable.screen.request.cancel();
        }
    }
}
