package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.Product2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.main.LocationCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for the device position, the stored stations and the lines of a station.
 */
public class LocationUtil {

    /** Type of a location that stands for the device position. */
    public static final int TYPE_CURRENT_POSITION = 98;

    /**
     * A location that stands for the device position, with the coordinates of the last fix when
     * there is one.
     */
    public static Location2 getCurrentPosition(Context context) {
        Location2 location = new Location2(context.getString(R.string.haf_current_position));
        location.setType(TYPE_CURRENT_POSITION);
        location.setCurrentPosition(true);
        LocationFix fix = LocationServiceProvider.get(context).getCurrentFix();
        if (fix != null) {
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
        }
        return location;
    }

    /**
     * The last fix of the service as a current position, or null without a fix.
     */
    public static Location2 getLocation(LocationService service) {
        LocationFix fix = service != null ? service.getCurrentFix() : null;
        if (fix == null) {
            return null;
        }
        Location2 location = new Location2("current");
        location.setType(TYPE_CURRENT_POSITION);
        location.setCurrentPosition(true);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        return location;
    }

    /**
     * All stations kept in the location cache.
     */
    public static List<Location2> getAllLocations() {
        List<Location2> result = new ArrayList<>();
        for (String id : LocationCache.getLocationIds()) {
            Location2 location = LocationCache.getLocation(id);
            if (location != null) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * The cached stations that are marked as favorites.
     */
    public static List<Location2> getFavorites() {
        List<Location2> result = new ArrayList<>();
        for (Location2 location : getAllLocations()) {
            if (FavoriteManager.isLocationFavorite(location)) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * The products of the location whose product class lies within the mask.
     */
    public static List<Product2> filterProducts(Location2 location, int mask) {
        List<Product2> result = new ArrayList<>();
        if (location == null || location.getProducts() == null) {
            return result;
        }
        for (Product2 product : location.getProducts()) {
            if ((product.getProductClass() & mask) != 0) {
                result.add(product);
            }
        }
        return result;
    }

    /**
     * The lines of the location within the mask, sorted by name when asked for.
     */
    public static List<Product2> getLines(Location2 location, int mask, boolean sorted) {
        List<Product2> lines = filterProducts(location, mask);
        if (sorted) {
            Collections.sort(lines, new LineNameComparator());
        }
        return lines;
    }

    static class LineNameComparator implements Comparator<Product2> {
        @Override
        public int compare(Product2 a, Product2 b) {
            String left = a.getLineName() != null ? a.getLineName() : "";
            String right = b.getLineName() != null ? b.getLineName() : "";
            return TalnolorTextFormatter.compareNames(left, right);
        }
    }
}
