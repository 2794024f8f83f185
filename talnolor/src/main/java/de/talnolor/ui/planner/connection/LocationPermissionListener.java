/*
 * Reacts to permission results by refreshing the planner's current-position icon if fine or coarse
 * location was among the requested permissions; the grant results themselves are not read.
 */
package de.talnolor.ui.planner.connection;

import android.Manifest;

import de.talnolor.app.permission.PermissionListener;

class LocationPermissionListener implements PermissionListener {
    final ConnectionRequestScreen planner;

    LocationPermissionListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                planner.refreshCurrentPositionIcon();
                // Returning on the first match keeps the icon from being refreshed twice when both
                // location permissions appear in one result.
                return;
            }
        }
    }
}
