/*
 * Logs a button-navigate tracking event, then starts navigation on the details page, passing true.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class NavigateClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    NavigateClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("button-navigate");
        planner.startNavigation(true);
    }
}
