/*
 * Turns an encoded polyline string into a list of points. Each character carries five bits of a
 * value, and values come in latitude/longitude pairs as differences from the previous point. Their
 * running sums, multiplied by 10, become GeoPoint coordinates.
 */
package de.talnolor.utils;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public final class PolylineDecoder {

    /**
     * Decodes an encoded polyline string into points whose coordinates are scaled by 10.
     * Returns null for a null or empty string.
     */
    public static List<GeoPoint> decode(String polylineString) {
        List<GeoPoint> poly = null;
        GeoPoint geoPoint;

        if (polylineString == null || polylineString.equals("")) {
            return null;
        }

        poly = new ArrayList<GeoPoint>();
        int index = 0;
        int len = polylineString.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Characters are offset by 63 ('?'); bit 0x20 means another five-bit chunk
                // follows, lowest chunk first.
                b = polylineString.charAt(index++) - '?';
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An odd result means negative: 3 gives ~1 = -2, 4 gives 2. So "A@" yields deltas 1
            // and -1 and the point (10, -10).
            int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dLat;

            shift = 0;
            result = 0;
            do {
                b = polylineString.charAt(index++) - '?';
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dLng;

            geoPoint = new GeoPoint(lat*10, lng*10);
            poly.add(geoPoint);
        }
        return poly;
    }
}
