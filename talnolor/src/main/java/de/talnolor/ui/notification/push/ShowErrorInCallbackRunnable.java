/*
 * Hides the interval screen's progress dialog, then shows the given message through showError. It
 * reaches the screen through its SaveCallback.
 */
package de.talnolor.ui.notification.push;

class ShowErrorInCallbackRunnable implements Runnable {

    final SaveCallback callback;
    final String message;

    ShowErrorInCallbackRunnable(SaveCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.screen.progressDialog.dismiss();
        callback.screen.showError(message);
    }
}
