/*
 * Handles a dialog button by dismissing the dialog it was clicked in, whatever button index it
 * receives.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class SubscribeCancelListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsPage page;

    SubscribeCancelListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
