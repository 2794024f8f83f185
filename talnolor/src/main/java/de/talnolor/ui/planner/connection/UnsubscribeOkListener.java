package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

/**
 * Confirming the subscription text goes on as without a text: to the interval screen.
 */
class UnsubscribeOkListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsPage page;

    UnsubscribeOkListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.showPushIntervalScreen();
    }
}
