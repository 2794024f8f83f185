package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Ends a push request of the overview on the UI thread: closes the progress dialog, shows the
 * message if there is one and refreshes the list and the push buttons.
 */
class PushResultTask implements Runnable {
    final ConnectionOverviewScreen parent;
    final ProgressDialog dialog;
    final String message;

    PushResultTask(final ConnectionOverviewScreen parent, final ProgressDialog dialog, final String message) {
        this.parent = parent;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (message != null) {
            Toast.makeText(parent.getContext(), message, Toast.LENGTH_LONG).show();
        }
        if (parent.connectionAdapter != null) {
            parent.connectionAdapter.updateItems();
        }
        parent.scheduleRefresh();
    }
}
