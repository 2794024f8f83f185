/*
 * Shows the progress dialog during a save and replaces its content with the loading layout. The
 * layout is set after show because ProgressDialog builds its own content when it is first shown.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.android.R;

class ShowLoadingViewRunnable implements Runnable {

    final SaveCallback callback;

    ShowLoadingViewRunnable(SaveCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        callback.screen.progressDialog.show();
        callback.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
