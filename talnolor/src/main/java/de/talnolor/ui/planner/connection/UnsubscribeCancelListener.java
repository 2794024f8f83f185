/*
 * Handles a dialog button by dismissing its dialog, whatever button index it receives.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

class UnsubscribeCancelListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsPage page;

    UnsubscribeCancelListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
