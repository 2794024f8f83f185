/*
 * Handles a dialog button by dismissing the dialog it was clicked in, whichever button index it
 * receives.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class SubscriptionCancelListener implements DialogInterface.OnClickListener {
    final ConnectionOverviewScreen parent;

    SubscriptionCancelListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
