/*
 * Passes location outcomes to the home adapter as FOUND, ERROR or TIMEOUT (the last one from
 * onReady), each marked with whether the first fix has arrived yet.
 */
package de.talnolor.home.homescreen;

import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;
import de.talnolor.home.view.LocationState;

class HomeLocationListener implements LocationCallback2 {
    final HomeFragment home;
    boolean initialLoad;

    HomeLocationListener(HomeFragment home) {
        this.home = home;
        initialLoad = true;
    }

    @Override
    public void onLocationError(LocationError locationError) {
        home.homeAdapter.updateLocation(null, LocationState.ERROR, initialLoad);
    }

    @Override
    public void onReady() {
        home.homeAdapter.updateLocation(null, LocationState.TIMEOUT, initialLoad);
    }

    @Override
    public void onLocationChanged(LocationFix fix) {
        home.homeAdapter.updateLocation(fix, LocationState.FOUND, initialLoad);
        // Only a successful fix clears the flag, so errors and timeouts before it still count as
        // the initial load.
        initialLoad = false;
    }
}
