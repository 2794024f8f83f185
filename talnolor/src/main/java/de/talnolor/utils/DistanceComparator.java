package de.talnolor.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;

import java.util.Comparator;

/**
 * Orders locations by their distance to a reference point, nearest first. Without a reference
 * point the order stays unchanged.
 */
public class DistanceComparator implements Comparator<Location2> {

    private final GeoPoint reference;

    public DistanceComparator(GeoPoint reference) {
        this.reference = reference;
    }

    public DistanceComparator(LocationFix reference) {
        this(reference != null ? reference.getPosition() : null);
    }

    @Override
    public int compare(Location2 a, Location2 b) {
        if (reference == null) {
            return 0;
        }
        return Integer.compare(distanceTo(a), distanceTo(b));
    }

    private int distanceTo(Location2 location) {
        int distance = DeviceIdUtils.distanceBetween(reference, location.getGeoPoint());
        return distance < 0 ? Integer.MAX_VALUE : distance;
    }
}
