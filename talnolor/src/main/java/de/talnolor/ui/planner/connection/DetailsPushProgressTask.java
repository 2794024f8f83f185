/*
 * Runnable, posted to the UI thread, that puts the loading text into the given progress dialog and
 * shows it.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;

import de.talnolor.android.R;

class DetailsPushProgressTask implements Runnable {
    final ConnectionDetailsPage page;
    final ProgressDialog dialog;

    DetailsPushProgressTask(final ConnectionDetailsPage page, final ProgressDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage(page.getContext().getString(R.string.haf_push_loading));
        // Cancelable, so the back key can cancel the dialog and fire its cancel listener.
        dialog.setCancelable(true);
        dialog.show();
    }
}
