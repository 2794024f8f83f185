/*
 * Shows the screen's progress dialog reached through the callback and swaps its content for the
 * load view.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;

class ProgressShowRunnable implements Runnable {
    final SubscribeResultHandler callback;

    ProgressShowRunnable(SubscribeResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.progressDialog.show();
        // Set after show() so it replaces the layout the dialog installs when it is first shown.
        callback.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
