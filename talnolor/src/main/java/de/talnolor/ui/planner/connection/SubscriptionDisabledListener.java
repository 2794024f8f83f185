/*
 * Handles a dialog button by dismissing the dialog it was clicked in, whichever button index it
 * receives.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class SubscriptionDisabledListener implements DialogInterface.OnClickListener {
    final ConnectionOverviewScreen parent;

    SubscriptionDisabledListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
