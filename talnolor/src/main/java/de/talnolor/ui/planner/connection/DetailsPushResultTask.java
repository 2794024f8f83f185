package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Ends a push request of the details on the UI thread: closes the progress dialog, shows the
 * message if there is one and refreshes the details.
 */
class DetailsPushResultTask implements Runnable {
    final ConnectionDetailsPage page;
    final ProgressDialog dialog;
    final String message;

    DetailsPushResultTask(final ConnectionDetailsPage page, final ProgressDialog dialog, final String message) {
        this.page = page;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (message != null) {
            Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
        }
        page.refreshDetails();
    }
}
