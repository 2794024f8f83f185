/*
 * Creates the interval screen's progress dialog and attaches the listener that cancels the running
 * request. The screen's constructor posts this runnable to the UI thread.
 */
package de.talnolor.ui.notification.push;

import android.app.ProgressDialog;

class CreateProgressRunnable implements Runnable {

    final PushIntervalScreen screen;

    CreateProgressRunnable(PushIntervalScreen screen) { this.screen = screen; }

    @Override
    public void run() {
        screen.progressDialog = new ProgressDialog(screen.getContext());
        screen.progressDialog.setOnCancelListener(new CancelProgressListener(this));
    }
}
