/*
 * Implements LocationCallback2 with empty methods, so readiness, errors and fixes reported to it
 * are ignored; DefaultCriteria uses it as its listener.
 */
package de.talnolor.e.criteria;

import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;

class NoOpListener implements LocationCallback2 {

    @Override
    public void onReady() {
    }

    @Override
    public void onLocationError(LocationError error) {
    }

    @Override
    public void onLocationChanged(LocationFix fix) {
    }
}
