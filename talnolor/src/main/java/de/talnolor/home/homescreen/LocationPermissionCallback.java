/*
 * Permission listener that restarts the home location request whenever a permission result
 * includes fine or coarse location.
 */
package de.talnolor.home.homescreen;

import android.Manifest;

import de.talnolor.app.permission.PermissionListener;

class LocationPermissionCallback implements PermissionListener {
    final HomeFragment home;

    LocationPermissionCallback(HomeFragment home) {
        this.home = home;
    }

    /**
     * Restarts location updates in Home when a location permission result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean enable = false;
        for (String permission : permissions) {
            // The decision uses only the permission names; grantResults is not read, and the loop
            // stops at the first location permission.
            enable = Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
            if (enable) {
                break;
            }
        }

        if (enable) {
            home.refreshLocation();
        }
    }
}
