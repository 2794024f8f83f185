/*
 * Fills the given progress dialog with the loading text and shows it. PauseResultListener posts it
 * to the UI thread when a request starts.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;

import de.talnolor.android.R;

/**
 * Shows the progress dialog of a push request of the overview.
 */
class PushProgressTask implements Runnable {
    final ConnectionOverviewScreen parent;
    final ProgressDialog dialog;

    PushProgressTask(final ConnectionOverviewScreen parent, final ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage(parent.getContext().getString(R.string.haf_push_loading));
        // Cancelable, so the back key can cancel the dialog.
        dialog.setCancelable(true);
        dialog.show();
    }
}
