/*
 * After a delete, hides the screen's progress dialog and opens the return screen that was given to
 * the interval screen. It reaches the screen through its DeleteCallback.
 */
package de.talnolor.ui.notification.push;

class DismissAndCloseRunnable implements Runnable {

    final DeleteCallback callback;

    DismissAndCloseRunnable(DeleteCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        callback.screen.progressDialog.dismiss();

        callback.screen.talnolorContext.getApp()
                .openScreen( callback.screen.returnScreen, callback.screen.returnScreen, 9 );
    }
}
