/*
 * On click, logs a tracking event, then uses the current position if location permissions are
 * already granted; otherwise the planner's location-permission snackbar is shown and no position
 * is requested.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class CurrentPositionClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    CurrentPositionClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("journey-planner-current-position");
        if (planner.locationPermission.hasPermissions()) {
            planner.useCurrentPosition();
        } else {
            planner.showLocationPermissionSnackbar();
        }
    }
}
