/*
 * Logs a button-map tracking event, the same name the menu's map command logs, then asks the
 * details page to show its map with true.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class MapClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    MapClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("button-map");
        planner.showMap(true);
    }
}
