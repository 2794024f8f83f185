/*
 * Hides the interval screen's progress dialog, reaching the screen through the SaveCallback it was
 * built with.
 */
package de.talnolor.ui.notification.push;

class DismissProgressRunnable implements Runnable {

    final SaveCallback callback;

    DismissProgressRunnable(SaveCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        callback.screen.progressDialog.dismiss();
    }
}
