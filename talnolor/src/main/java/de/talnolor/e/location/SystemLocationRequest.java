/*
 * Serves one LocationCriteria from the platform LocationManager and is itself the listener that
 * LastLocationTask registers. start reports PERMISSION_DENIED when there is no location manager or
 * GPS is unavailable. Otherwise it posts LastLocationTask to the main looper, which delivers last
 * known fixes and may register this object for GPS and network updates. Each update is passed to
 * deliverFix as a PlatformLocation, and stop unregisters the listener.
 */
package de.talnolor.e.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationRequest2;
import de.talnolor.geo.PlatformLocation;

class SystemLocationRequest extends LocationRequest2 implements LocationListener {

    final SystemLocationProvider provider;

    SystemLocationRequest(SystemLocationProvider provider, LocationCriteria config) {
        super(provider, config);
        this.provider = provider;
    }

    @Override
    public void start() {
        // do we have all necessary conditions?
        if(!provider.shouldRun() || !provider.isGpsAvailable()) {
            deliverError(LocationError.PERMISSION_DENIED);
            return;
        }

        // Because the task runs on the main looper, the update registrations it makes are tied to
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new LastLocationTask(this));
    }

    @Override
    public void onLocationChanged(Location location) {
        deliverFix(new PlatformLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // ignore
    }

    @Override
    public void onProviderEnabled(String provider) {
        // ignore
    }

    @Override
    public void onProviderDisabled(String provider) {
        // a disabled provider is reported as "no service"
        deliverError(LocationError.ERR_NO_SERVICE);
    }

    @Override
    public void stop() {
        // Removal is skipped when GPS is unavailable.
        if(provider.isGpsAvailable()) {
            provider.locationManager.removeUpdates(this);
        }
    }

}
