/*
 * Handles a dialog button by dismissing the dialog it was clicked in, whichever button index it
 * receives.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class ReminderDisabledOkListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsPage page;

    ReminderDisabledOkListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
