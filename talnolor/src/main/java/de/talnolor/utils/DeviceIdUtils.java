package de.talnolor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Geographic helpers: distances and bearings between points (coordinates in micro degrees) and
 * address lookups through the platform geocoder.
 */
public class DeviceIdUtils {

    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Great-circle distance in metres, or -1 when a point is missing.
     */
    public static int distanceBetween(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) {
            return -1;
        }
        double lat1 = Math.toRadians(a.getLatitude() / 1E6);
        double lat2 = Math.toRadians(b.getLatitude() / 1E6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitude() - a.getLongitude()) / 1E6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    /**
     * Initial bearing from origin to target in degrees, 0 to 360 clockwise from north.
     */
    public static double getBearing(GeoPoint origin, GeoPoint target) {
        double lat1 = Math.toRadians(origin.getLatitude() / 1E6);
        double lat2 = Math.toRadians(target.getLatitude() / 1E6);
        double dLon = Math.toRadians((target.getLongitude() - origin.getLongitude()) / 1E6);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /**
     * The full address of the point, or null when the geocoder knows none.
     */
    public static String getAddress(Context context, GeoPoint point) {
        Address address = lookup(context, point);
        if (address == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (b.length() > 0) {
                b.append(", ");
            }
            b.append(address.getAddressLine(i));
        }
        return b.length() > 0 ? b.toString() : null;
    }

    /**
     * Street and house number of the point, else its locality, or null when unknown.
     */
    public static String getLocationName(Context context, GeoPoint point) {
        Address address = lookup(context, point);
        if (address == null) {
            return null;
        }
        if (address.getThoroughfare() != null) {
            return address.getSubThoroughfare() != null
                    ? address.getThoroughfare() + " " + address.getSubThoroughfare()
                    : address.getThoroughfare();
        }
        return address.getLocality();
    }

    /**
     * Name for a position of the device: its street name when known, else the current position
     * text.
     */
    public static String formatPositionId(Context context, GeoPoint point) {
        String name = getLocationName(context, point);
        return name != null ? name : context.getString(R.string.haf_current_position);
    }

    private static Address lookup(Context context, GeoPoint point) {
        if (context == null || point == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(point.getLatitude() / 1E6, point.getLongitude() / 1E6, 1);
            return list != null && !list.isEmpty() ? list.get(0) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
