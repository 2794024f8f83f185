/*
 * Adapts an Android Location to LocationFix. Accuracy and bearing are truncated to whole numbers:
 * an accuracy of 12.7 gives 12 and a bearing of 359.6 gives 359. The accuracy unit is METERS only
 * when the Location has an accuracy.
 */
package de.talnolor.geo;

import android.location.Location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

import java.util.Date;

/**
 * Location fix backed by an Android Location.
 */
public class PlatformLocation extends LocationFix {
    private Location location;
    
    public PlatformLocation(Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint getPosition() {
        // Builds a new GeoPoint on each call.
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }
    
    @Override
    public DateTime getTime() {
        return new DateTime(new Date(location.getTime()));
    }

    @Override
    public int getAccuracy() {
        return (int) location.getAccuracy();
    }
    
    @Override
    public AccuracyUnit getAccuracyUnit() {
        return location.hasAccuracy() ? AccuracyUnit.METERS : AccuracyUnit.UNKNOWN;
    }
    
    @Override
    public int getBearing() {
        if (!location.hasBearing()) {
            return -1;
        } else {
            return (int) location.getBearing();
        }
    }

    @Override
    public Location getLocation() {
        return location;
    }

}
