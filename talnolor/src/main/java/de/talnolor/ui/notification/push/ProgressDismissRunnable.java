/*
 * Closes the screen's progress dialog reached through the callback; the dialog must already exist,
 * as ProgressCreateRunnable makes it.
 */
package de.talnolor.ui.notification.push;

class ProgressDismissRunnable implements Runnable {
    final SubscribeResultHandler callback;

    ProgressDismissRunnable(SubscribeResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.progressDialog.dismiss();
    }
}
