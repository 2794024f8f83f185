/*
 * Dismisses the confirmation dialog first. It then asks the overview screen to subscribe push
 * messages for the connection row that was captured when the listener was built.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

/**
 * Confirming the station hint subscribes the row's connection.
 */
class SubscriptionConfirmListener implements DialogInterface.OnClickListener {
    final ConnectionOverviewScreen parent;
    final ConnectionView item;

    SubscriptionConfirmListener(final ConnectionOverviewScreen parent, final ConnectionView item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.subscribePush(item);
    }
}
