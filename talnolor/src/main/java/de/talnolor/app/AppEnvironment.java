package de.talnolor.app;

import android.content.Context;

import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.main.TalnolorApp;

/**
 * Gives access to the Android context and the running TalnolorApp.
 */
public interface AppEnvironment {
    Context getContext();

    TalnolorApp getApp();

    default LocationService getLocationSource() {
        return LocationServiceProvider.get(getContext());
    }
}
