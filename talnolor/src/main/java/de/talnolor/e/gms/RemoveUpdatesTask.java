/*
 * A Runnable, posted to the main looper by FusedLocationRequest.stop, that removes the request's
 * callback from fused updates.
 */
package de.talnolor.e.gms;

import com.google.android.gms.location.LocationServices;

class RemoveUpdatesTask implements Runnable {

    final FusedLocationRequest request;

    RemoveUpdatesTask(FusedLocationRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // synchronize on the provider
        synchronized (request.provider) {
            // Locking the provider keeps its synchronized connect and disconnect from running
            // during this check and removal.
            if (request.provider.shouldRun() && request.provider.isGpsAvailable()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(request.provider.client, request.locationCallback);
            }
        }
    }
}
