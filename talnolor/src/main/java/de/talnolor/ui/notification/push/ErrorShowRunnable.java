/*
 * Returns the screen reached through the callback to its idle state: re-enables the save button,
 * closes the progress dialog and shows the message; ProgressCreateRunnable must have made that
 * dialog first.
 */
package de.talnolor.ui.notification.push;

class ErrorShowRunnable implements Runnable {
    final SubscribeResultHandler callback;
    final String message;

    ErrorShowRunnable(SubscribeResultHandler callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.screen.saveButton.setEnabled(true);
        callback.screen.progressDialog.dismiss();
        callback.screen.showError(message);
    }
}
