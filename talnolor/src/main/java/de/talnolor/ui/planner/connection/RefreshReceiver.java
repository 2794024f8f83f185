/*
 * Reloads the details page each time the broadcast it is registered for arrives; the intent's
 * contents are not read.
 */
package de.talnolor.ui.planner.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final ConnectionDetailsPage planner;

    RefreshReceiver(ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        planner.refreshDetails();
    }
}
