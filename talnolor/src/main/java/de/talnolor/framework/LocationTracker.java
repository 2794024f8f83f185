/*
 * Computes, from the device's current location fix, how far away a target Location2 is and whether
 * it lies within the fix's accuracy radius. updateFromLocation is the only entry point. It also
 * restarts location requests at most once per interval and reads the compass, and the getters
 * return what its last call computed.
 */
package de.talnolor.framework;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;

import de.talnolor.android.CompassManager;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.e.criteria.DefaultCriteria;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;

public class LocationTracker {
    private AppEnvironment activity;
    private LocationService locationProvider;
    private long lastUpdate = 0, updateInterval = 90000;
    private boolean defaultRotation;
    private boolean positionMissing;
    private float distance;
    private float bearing;
    private boolean inRange;

    public LocationTracker(AppEnvironment activity) {
        this.activity = activity;
        locationProvider = LocationServiceProvider.get(activity.getContext());
    }

    public void updateFromLocation(Location2 location) {
        long current = System.currentTimeMillis();
        // With lastUpdate at 0, the first call always requests a location; later calls within 90
        // seconds of that request skip it.
        if (lastUpdate + updateInterval < current) {
            locationProvider.startRequest(DefaultCriteria.getDefault());
            lastUpdate = current;
        }

        // Defaults are reset on each call, so without a fix the getters report position missing,
        // in range and distance 0.
        positionMissing = locationProvider.getCurrentFix() == null;
        inRange = true;
        distance = 0;
        defaultRotation = true;
        bearing = 0;

        if (!positionMissing) {
            LocationFix fix = locationProvider.getCurrentFix();
            // Coordinates are scaled by a million, so 52520000 becomes 52.52 degrees.
            double currentLat = fix.getLatitude() / 1E6d;
            double currentLong = fix.getLongitude() / 1E6d;
            double enemyLat = location.getY() / 1E6d;
            double enemyLong = location.getX() / 1E6d;
            // results[0] is the distance, results[1] the initial bearing
            float[] results = new float[3];
            Location.distanceBetween(currentLat, currentLong, enemyLat, enemyLong, results);
            if (results != null && results.length > 0) {
                // A target inside the accuracy radius counts as in range with distance 0, for
                // example one 40 m away with 50 m accuracy.
                if (results[0] > fix.getAccuracy()) {
                    distance = results[0];
                    inRange = false;
                }
            }
            bearing = CompassManager.getInstance(activity.getContext()).startListening();
            defaultRotation = bearing == CompassManager.fallbackHeading;
            if (!defaultRotation) {
                if (Build.VERSION.SDK_INT >= 8) {
                    // Display rotation 0 to 3 adds 0 to 270 degrees to the compass heading.
                    bearing += 90 * activity.getApp().getWindowManager().getDefaultDisplay().getRotation();
                } else {
                    if (activity.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bearing += 90;
                    }
                }
                bearing %= 360;
                // The bearing to the target is mapped from -180..180 to 0..360, the heading is
                // subtracted, and the result is wrapped to 0..360. A target at -90 gives 270, and
                // with heading 300 the result is -30, which wraps to 330.
                bearing = (results[1] < 0 ? 360 + results[1] : results[1]) - bearing;
                bearing = bearing < 0 ? 360 + bearing : bearing;
            }
        }
    }

    public boolean isPositionMissing() {
        return positionMissing;
    }

    public boolean isInRange() {
        return inRange;
    }

    public float getDistance() {
        return distance;
    }
}
