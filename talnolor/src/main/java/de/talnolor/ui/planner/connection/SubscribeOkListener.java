/*
 * Dismisses the confirmation dialog before the details page sends the subscription, so the dialog
 * is already closed when sending starts.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

/**
 * Confirming the subscription text sends the subscription.
 */
class SubscribeOkListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsPage page;

    SubscribeOkListener(final ConnectionDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.sendSubscription();
    }
}
