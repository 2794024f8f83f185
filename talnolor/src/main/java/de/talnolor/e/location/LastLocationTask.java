package de.talnolor.e.location;

import android.location.Location;
import android.location.LocationManager;

import de.talnolor.geo.PlatformLocation;

/**
 * Runs on the main looper. It delivers the last known fixes first, then registers live updates if
 * they are still needed.
 */
class LastLocationTask implements Runnable {

    final SystemLocationRequest request;

    LastLocationTask(SystemLocationRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        boolean updates = true;
        Location location = null;

        // -- last known location --

        // try GPS first
        location = request.provider.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A true result from deliverFix clears updates, so the network fix is then skipped.
        if(location != null) {
            // deliver early
            updates = !request.deliverFix(new PlatformLocation(location));
            // set location to null for last-known network check
            location = null;
        }

        // try network, if we either have no last fix at all or are still waiting for updates
        if(updates) {
            // The network fix is read only when GPS had none or deliverFix returned false.
            location = request.provider.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // deliver again
        if(location != null) {
            updates = !request.deliverFix(new PlatformLocation(location));
        }


        // -- updates --

        // request updates if there was no first fix or if this is an interval request
        if(updates || request.config.getInterval() > 0) {
            // request updates on both gps and network
            if(request.provider.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Registers when no fix was taken or the interval is positive. An interval of 0
                // asks for updates as often as the provider gives them.
                request.provider.locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        request.config.getInterval(),
                        0, // zero distance = always update
                        request
                );
            }
            // Network registers independently of GPS with the same listener, so both can feed
            // fixes at once.
            if(request.provider.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                request.provider.locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        request.config.getInterval(),
                        0, // zero distance = always update
                        request
                );
            }
        }
    }
}
