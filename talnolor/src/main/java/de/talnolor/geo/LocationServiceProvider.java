package de.talnolor.geo;

import android.content.Context;

import de.talnolor.e.gms.FusedLocationProvider;
import de.talnolor.e.location.SystemLocationProvider;

/**
 * Provides LocationService Implementations. Depending on which services are
 * available.
 * 
 */
public class LocationServiceProvider {
    /**
     * Prefers the fused provider and falls back to the system provider when the fused getInstance
     * returns null.
     */
    public static LocationService get(Context context) {
        context = context.getApplicationContext();
        LocationService service = FusedLocationProvider.getInstance(context);
        if (service == null) {
            service = SystemLocationProvider.getInstance(context);
        }
        return service;
    }
}
