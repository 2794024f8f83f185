package de.talnolor.e.gms;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationRequest2;
import de.talnolor.geo.PlatformLocation;

/**
 * One request on the fused provider. The callback and LocationRequest belong to this request, so
 * removal affects only its updates.
 */
class FusedLocationRequest extends LocationRequest2 {

    final FusedLocationProvider provider;
    LocationCallback locationCallback = new FusedLocationCallback(this);
    LocationRequest locationRequest = LocationRequest.create();

    FusedLocationRequest(FusedLocationProvider provider, LocationCriteria config) {
        super(provider, config);
        this.provider = provider;
        // High accuracy is always requested, whatever the criteria.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // without an interval use default time intervals
        if(config.getInterval() > 0) {
            // A positive interval sets both bounds to the same value; for example, 5000 gives
            // updates about every 5 s and no faster.
            locationRequest.setInterval(config.getInterval());
            locationRequest.setFastestInterval(config.getInterval());
        } else {
            // Defaults for an interval of 0 or less: about every 3 s, taking fixes as fast as
            // every 1 s.
            locationRequest.setInterval(3000);
            locationRequest.setFastestInterval(1000);
        }
    }

    @Override
    public void start() {
        // set auto expire
        if (this.config.getInterval() <= 0 && this.config.getExpiration() > 0) {
            // Expiration applies only to one-shot requests with a positive expiration. It is set
            // before the permission check.
            this.locationRequest.setExpirationDuration(this.config.getExpiration());
        }

        // check if we have all the rights we need
        if (!provider.isGpsAvailable()) {
            deliverError(LocationError.PERMISSION_DENIED);
            return;
        }

        // When connected, the last fix goes out at once and updates are posted to the main looper.
        // Otherwise the request waits in the queue or fails.
        if (provider.shouldRun()) {

            // assume we will need continuous updates
            boolean needUpdates = true;

            // try to deliver the last known fix first
            Location location = LocationServices.FusedLocationApi.getLastLocation(provider.client);
            // do we have a location already?
            if (location != null) {
                // An accepted fix clears needUpdates, but interval requests still register.
                needUpdates = !deliverFix(new PlatformLocation(location));
            }

            // start updates when we need more fixes after we try to deliver first fix
            if (needUpdates || config.getInterval() > 0) {

                // request continuous updates on best provider
                new Handler(Looper.getMainLooper()).post(new RequestUpdatesTask(this));

            }

        } else {
            // fused location API's not connected at this point

            if (provider.client.isConnecting()) {
                // queue the request until the connection attempt has finished
                synchronized (provider.pendingRequests) {
                    // Started again from startPendingRequests once the connection attempt succeeds or fails.
                    provider.pendingRequests.add(this);
                }

            } else {
                // we are in a strange state where we don't have a connection that is connecting
                deliverError(LocationError.ERR_NO_SERVICE);
            }
        }
    }

    /**
     * Posted like registration, so it runs after a RequestUpdatesTask this request already posted.
     */
    @Override
    public void stop() {
        // remove updates on the main thread
        new Handler(Looper.getMainLooper()).post(new RemoveUpdatesTask(this));
    }

}
