/*
 * Shows the progress dialog during a delete and replaces its content with the loading layout. The
 * layout is set after show because ProgressDialog builds its own content on first show.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;

class ShowProgressRunnable implements Runnable {

    final DeleteCallback callback;

    ShowProgressRunnable(DeleteCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        callback.screen.progressDialog.show();
        callback.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
