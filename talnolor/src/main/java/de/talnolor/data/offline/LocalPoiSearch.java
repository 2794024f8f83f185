package de.talnolor.data.offline;

import android.content.Context;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;

import java.util.Vector;

/**
 * Location search in the offline timetable data of the native kernel. The kernel is not part of
 * this build (see de.talnolor.jni), so there is no offline data: every search finds nothing and
 * the data checks report the data missing.
 */
public class LocalPoiSearch {

    /** checkLocationData/checkPlanData: the data is fine. */
    public static final int DATA_OK = 0;

    /** checkLocationData/checkPlanData: the data files cannot be read. */
    public static final int DATA_MISSING = 1;

    private static Context context;

    /** Drops what was read from the data, e.g. after an update of the app. */
    public static synchronized void reset(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() : null;
    }

    /** Where the offline data lies, null if there is none. */
    public static String getDataPath() {
        return null;
    }

    public static boolean isAvailable() {
        return getDataPath() != null;
    }

    public static boolean hasCorePlan(Context ctx) {
        return isAvailable();
    }

    public static int checkLocationData() {
        return isAvailable() ? DATA_OK : DATA_MISSING;
    }

    public static int checkPlanData() {
        return isAvailable() ? DATA_OK : DATA_MISSING;
    }

    /** The text about the offline data for the info dialog; empty without data. */
    public static String getInfoText(Context ctx) {
        return "";
    }

    public static Vector<Location2> search(Location2 location) {
        return new Vector<Location2>();
    }

    public static Vector<Location2> search(Location2 location, int mode, boolean stationsFirst) {
        return new Vector<Location2>();
    }

    public static Vector<Location2> searchNear(Location2 location) {
        return new Vector<Location2>();
    }

    public static Vector<Location2> searchArea(GeoPoint start, GeoPoint destination) {
        return new Vector<Location2>();
    }

    public static Vector<Location2> findStations(Location2 query, int limit, boolean exact, int maxResults) {
        return new Vector<Location2>();
    }
}
