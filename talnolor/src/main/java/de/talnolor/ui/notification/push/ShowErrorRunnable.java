/*
 * Hides the progress dialog, then shows the given message on the interval screen, which it reaches
 * through its DeleteCallback.
 */
package de.talnolor.ui.notification.push;

class ShowErrorRunnable implements Runnable {

    final DeleteCallback callback;
    final String message;

    ShowErrorRunnable(DeleteCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.screen.progressDialog.dismiss();
        callback.screen.showError(message);
    }
}
