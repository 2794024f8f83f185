package de.talnolor.e.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationRequest2;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.PlatformLocation;

/**
 * Location service backed by the platform LocationManager. It reads the last known GPS fix and
 * falls back to the network provider.
 */
public class SystemLocationProvider extends LocationService {

    private static SystemLocationProvider instance = null;

    LocationManager locationManager;

    /**
     * Private constructor; callers go through getInstance, which keeps one shared instance.
     */
    private SystemLocationProvider(Context context) {
        super(context);
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SystemLocationProvider getInstance(Context context) {
        // obtain the application context
        if(null == context) {
            return null;
        }
        Context appContext = context.getApplicationContext();

        // create a new instance if none exists or it was created with a different context instance
        synchronized (SystemLocationProvider.class) {
            // A different application context replaces the shared instance, and callers still
            // holding the old one keep using it.
            if(null == instance || appContext != instance.context) {
                instance = new SystemLocationProvider(appContext);
            }
        }

        return instance;
    }

    @Override
    protected boolean shouldRun() {
        // no status to tick here, so we are "running" whenever a location manager exists
        return locationManager != null;
    }

    @Override
    public LocationFix getCurrentFix() {
        // Returns null without touching the manager when it is missing or isGpsAvailable fails.
        if(!shouldRun() || !isGpsAvailable()) {
            return null;
        }

        // assume no fix, yet
        Location gps = null;
        Location network;

        // first try GPS
        gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A GPS fix is returned whenever present, even if the network fix is newer, since no times
        // are compared.
        if(gps != null) {
            return new PlatformLocation(gps);
        }

        // else try network, the fallback case
        network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(network != null) {
            return new PlatformLocation(network);
        }

        // bummer, no fix
        return null;
    }

    @Override
    protected LocationRequest2 createRequest(LocationCriteria config) {
        return new SystemLocationRequest(this, config);
    }

}
