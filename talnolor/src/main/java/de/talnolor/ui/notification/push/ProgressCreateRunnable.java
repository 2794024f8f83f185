/*
 * Creates the screen's progress dialog and hooks up its cancel handling; it must run before the
 * show, dismiss and error runnables, which all use that dialog.
 */
package de.talnolor.ui.notification.push;

import android.app.ProgressDialog;

class ProgressCreateRunnable implements Runnable {
    final PushSubscribeScreen screen;

    ProgressCreateRunnable(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.progressDialog = new ProgressDialog(screen.getContext());
        screen.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }
}
