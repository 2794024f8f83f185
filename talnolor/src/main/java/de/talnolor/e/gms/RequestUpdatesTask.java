/*
 * A Runnable, posted to the main looper by FusedLocationRequest.start, that registers the
 * request's LocationRequest and callback for fused updates.
 */
package de.talnolor.e.gms;

import com.google.android.gms.location.LocationServices;

import de.talnolor.geo.LocationError;

class RequestUpdatesTask implements Runnable {

    final FusedLocationRequest request;

    RequestUpdatesTask(FusedLocationRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // synchronize on the provider
        synchronized (request.provider) {
            // The connection is checked again because it may drop between posting and running; if
            // it has, the request gets ERR_NO_SERVICE instead.
            if (request.provider.shouldRun()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(request.provider.client, request.locationRequest, request.locationCallback, null);
            } else {
                request.deliverError(LocationError.ERR_NO_SERVICE);
            }
        }
    }
}
