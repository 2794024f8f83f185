package de.talnolor.framework;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.DeviceIdUtils;

/**
 * Waits for a position fix for a "current position" location, turns the first fix into a named
 * address and hands it to the callback; an error or an expired request hands over null. Either way
 * the progress dialog is closed and the requesting screen is shown again.
 */
final class LocationFinder implements LocationCallback2 {
    final AppEnvironment app;
    final Location2 startPoint;
    final AddressPickCallback resultCallback;
    final int requestCode;
    final TalnolorFragment fragment;
    final String title;

    /**
     * Set once a result (or the cancel) has been handed to the callback.
     */
    volatile boolean requested = false;
    /**
     * Set once the request is over.
     */
    volatile boolean finished = false;

    LocationFinder(AppEnvironment app, Location2 startPoint, AddressPickCallback resultCallback, int requestCode,
                   TalnolorFragment fragment, String title) {
        this.app = app;
        this.startPoint = startPoint;
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onLocationChanged(LocationFix result) {
        if (result == null) {
            deliver(null);
            return;
        }
        int lat = result.getLatitude();
        int lon = result.getLongitude();
        String name = DeviceIdUtils.getLocationName(app.getContext(), new GeoPoint(lat, lon));
        Location2 location = new Location2(name, "A=2@O=" + name + "@X=" + lon + "@Y=" + lat);
        location.setX(lon);
        location.setY(lat);
        location.setType(2);
        if (startPoint != null) {
            location.setExternalId(startPoint.getExternalId(), -1, -1);
        }
        location.setEditable(true);
        location.setResolved(true);
        deliver(location);
    }

    @Override
    public void onReady() {
        deliver(null);
    }

    @Override
    public void onLocationError(LocationError error) {
        deliver(null);
    }

    private void deliver(Location2 location) {
        synchronized (this) {
            if (requested) {
                return;
            }
            requested = true;
            finished = true;
        }
        app.getApp().runOnUiThread(new PositionResultTask(this, location));
    }
}
