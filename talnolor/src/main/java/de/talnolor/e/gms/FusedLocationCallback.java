/*
 * Adapts fused location callbacks to a FusedLocationRequest. Each location result passes its last
 * location, wrapped as a PlatformLocation, to deliverFix, and a report that location is
 * unavailable becomes ERR_NO_PROVIDER through deliverError.
 */
package de.talnolor.e.gms;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import de.talnolor.geo.LocationError;
import de.talnolor.geo.PlatformLocation;

class FusedLocationCallback extends LocationCallback {

    final FusedLocationRequest request;

    FusedLocationCallback(FusedLocationRequest request) {
        this.request = request;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        request.deliverFix(new PlatformLocation(locationResult.getLastLocation()));
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        // Only unavailability is reported here; availability turning true produces no call,
        // because fixes arrive through onLocationResult instead.
        if (!locationAvailability.isLocationAvailable()) {
            request.deliverError(LocationError.ERR_NO_PROVIDER);
        }
    }
}
