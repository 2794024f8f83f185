package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

/**
 * Confirming the commuter alert opens the interval setup for the first connection.
 */
class CommuterConfirmListener implements DialogInterface.OnClickListener {
    final ConnectionOverviewScreen parent;

    CommuterConfirmListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.showCommuterSetup();
    }
}
