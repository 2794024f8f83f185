/*
 * Logs a button-pin event and sends the page's connection to the watch dashboard through the
 * WearSync singleton; WearSendCallback reports the outcome to the user.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;
import de.talnolor.wear.WearSync;

class PinClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    PinClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("button-pin");
        WearSync.getInstance().sendDashboardConnection(planner.connection, new WearSendCallback(this));
    }
}
