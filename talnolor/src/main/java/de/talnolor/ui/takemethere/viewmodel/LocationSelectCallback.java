/*
 * Receives the location chosen on a search or resolve screen. A current-position entry is handed
 * to a GpsLocationProvider, built with this callback and the same index; any other location is
 * posted to the main thread, where LocationSelectRunnable stores it and returns to the editor.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Location2;
import de.talnolor.geo.GpsLocationProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.LocationUtil;

class LocationSelectCallback implements AddressPickCallback {
    final MapTakeMeThereItemEditModel owner;

    LocationSelectCallback(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationPicked(Location2 location, int locindex) {
        if (location != null) {
            if (location.getType() == LocationUtil.TYPE_CURRENT_POSITION) {
                // this location type is resolved via GPS first
                GpsLocationProvider provider = new GpsLocationProvider(owner.host, owner.fragment, owner.host.getApp().getLocationService(), this, locindex);
                provider.start();
            } else {
                new Handler(Looper.getMainLooper()).post(new LocationSelectRunnable(this, location));
            }
        }
    }
}
