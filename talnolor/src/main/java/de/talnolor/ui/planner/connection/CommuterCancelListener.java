/*
 * Dialog button handler that only dismisses the dialog. Unlike CommuterConfirmListener, it opens
 * no commuter setup and leaves the overview untouched.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class CommuterCancelListener implements DialogInterface.OnClickListener {
    final ConnectionOverviewScreen parent;

    CommuterCancelListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
