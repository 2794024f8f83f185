/*
 * Reacts to the answer to the location permission request; a refusal changes nothing.
 */
package de.talnolor.ui.lookup;

import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.PermissionResult;

/**
 * Once the location permission is granted, the nearby suggestions are requested.
 */
class PermissionResultCallback implements LocationCallback2 {
    final LocationSearchScreen screen;

    PermissionResultCallback(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        if (result.isGranted()) {
            screen.requestNearbyStations();
            // The suggestion list is refreshed right after the nearby request is started.
            screen.stationAdapter.refresh();
        }
    }
}
