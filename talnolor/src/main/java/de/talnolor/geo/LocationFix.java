package de.talnolor.geo;

import android.location.Location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

/**
 * A Value Object that represents a single position fix.
 * 
 */
public abstract class LocationFix {
    /**
     * Both coordinates are integer microdegrees. toString divides by 1E6 to print degrees.
     */
    public int getLongitude() {
        return getPosition().getLongitudeE6();
    }

    public int getLatitude() {
        return getPosition().getLatitudeE6();
    }

    /**
     * Defaults for fixes without accuracy data. 0 is paired with UNKNOWN, so the value carries no
     * meaning.
     */
    public int getAccuracy() {
        return 0;
    }
    
    public AccuracyUnit getAccuracyUnit(){
    	return AccuracyUnit.UNKNOWN;
    }

    /**
     * @return The bearing in degrees or -1 if unknown.
     */
    public int getBearing() {
        return -1;
    }

    /**
     * @return the time of the fix
     */
    public abstract DateTime getTime();

    public abstract GeoPoint getPosition();

    public abstract Location getLocation();

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": <Lat , Lon: " + getLatitude() / 1E6
                + ", " + getLongitude() / 1E6 + "> <Bearing: " + getBearing() + ">";
    }
}
