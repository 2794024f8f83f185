/*
 * Reloads the details page when a dialog this listener is attached to is dismissed, so changes
 * made in the dialog show up.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ConnectionDetailsPage page;

    DismissListener(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.page.refreshDetails();
    }
}
