package de.talnolor.ui.planner.connection;

import de.talnolor.app.permission.PermissionListener;

class LocationPermissionListener implements PermissionListener {
    final ConnectionRequestScreen planner;

    LocationPermissionListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    /**
     * Only the requested permission names are checked, not the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        for (String str : strArr) {
            // Refreshes once, even when both location permissions are in the result.
            if ("android.permission.ACCESS_FINE_LOCATION".equals(str) || "android.permission.ACCESS_COARSE_LOCATION".equals(str)) {
                planner.refreshMapOptions();
                return;
            }
        }
    }
}
