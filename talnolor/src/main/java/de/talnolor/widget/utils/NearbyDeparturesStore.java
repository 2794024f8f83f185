/*
 * Persists the nearby-departures widget data in one Preferences store. The last nearby-locations
 * response and the last position are shared by all widgets, while per-widget entries use keys
 * formed by appending the widget id: current index, station-table bytes with their request
 * parameters, timestamp and filter. Response bytes are stored as received and parsed again on each
 * read through LocateRequest and a LocateHelper parser, so a read that fails to parse yields an
 * empty list or null rather than throwing. getStations combines the stored locations with a
 * product filter and the configured cap.
 */
package de.talnolor.widget.utils;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.net.locate.LocateHelper;
import de.talnolor.net.locate.LocateRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.DistanceComparator;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the persistence of the location results and additional information
 * which the widget has to keep track of, like the current position, the result set being displayed etc.
 */
public class NearbyDeparturesStore {

    /**
     * Prefix, completed with a widget id, naming the per-widget SharedPreferences file in which
     * WidgetAlarmScheduler keeps its start and next alarm times.
     */
    static final String DB_KEY_PREFS = "widget.nearbydepartures.prefs.";

    private static final String DB_KEY = "widget.nearbydepartures.datastorage";
    private static final String MAX_STATIONS = "WIDGET_NEARBY_DEPARTURES_MAX_STATIONS";
    /**
     * Per-widget keys get the widget id appended, e.g. widget 7 keeps its timestamp under
     * "widget.nearbydepartures.timestamp.7"; the other keys are used as they stand.
     */
    private static final String DB_KEY_CURRENT_POS = "widget.nearbydepartures.currentpos.";
    private static final String DB_KEY_STATION_TABLE = "widget.nearbydepartures.stationtable.";
    private static final String DB_KEY_STATION_TABLE_RP = "widget.nearbydepartures.stationtable.rp.";
    private static final String DB_KEY_TIMESTAMP = "widget.nearbydepartures.timestamp.";
    private static final String DB_KEY_LOCATIONS = "widget.nearbydepartures.locations";
    private static final String DB_KEY_POSITION_LAT = "widget.nearbydepartures.position.latitude";
    private static final String DB_KEY_POSITION_LON = "widget.nearbydepartures.position.longitude";
    private static final String DB_KEY_FILTER = "widget.nearbydepartures.filter";
    private static final String DB_KEY_INSTALLED = "widget.nearbydepartures.installed";

    /**
     * Filter value that makes getStations return favorites; 0 keeps every fetched location and
     * positive values act as product bit masks.
     */
    private static final int WIDGET_FILTER_FAVORITES = -1;

    private final Context context;
    private final Preferences storage;
    /**
     * Read once in the constructor, so a changed setting only affects stores created afterwards.
     */
    private final int maxStations;

    public NearbyDeparturesStore(Context context) {
        this.context = context;
        storage = AppStorage.getPreferences(NearbyDeparturesStore.DB_KEY);
        // this value can be used to reduce the number of stations the widget uses (amount of favorites included, load etc).
        maxStations = AppSettings.getInstance().getInt(MAX_STATIONS, 15);
    }

    /**
     * Removes position index, station table, its parameters and timestamp for each given id, then
     * always the shared locations and position, even for null or empty ids; filters and the
     * installed flag stay.
     */
    public synchronized void clearWidgetData(final int[] widgetIds) {
        if (widgetIds != null && widgetIds.length > 0) {
            for (int widgetId : widgetIds) {
                storage.remove(NearbyDeparturesStore.DB_KEY_CURRENT_POS + widgetId);
                storage.remove(NearbyDeparturesStore.DB_KEY_STATION_TABLE + widgetId);
                storage.remove(NearbyDeparturesStore.DB_KEY_STATION_TABLE_RP + widgetId);
                storage.remove(NearbyDeparturesStore.DB_KEY_TIMESTAMP + widgetId);
            }
        }
        // clear global data
        storage.remove(NearbyDeparturesStore.DB_KEY_LOCATIONS);
        storage.remove(NearbyDeparturesStore.DB_KEY_POSITION_LAT);
        storage.remove(NearbyDeparturesStore.DB_KEY_POSITION_LON);
    }

    public boolean hasLocations() {
        return storage.contains(DB_KEY_LOCATIONS);
    }

    /**
     * A null array removes the entry, so hasLocations then reports false.
     */
    public void setLocations(byte[] data) {
        if (data != null) {
            storage.putBytes(DB_KEY_LOCATIONS, data);
        } else {
            storage.remove(DB_KEY_LOCATIONS);
        }
    }

    /**
     * Parses the stored bytes anew on every call; a missing entry or any exception while parsing
     * gives a new empty list, never null.
     */
    public List<Location2> getLocations() {
        List<Location2> locations;
        if (!storage.contains(DB_KEY_LOCATIONS)) {
            locations = new ArrayList<Location2>();
        } else {
            try {
                HCIResult result = new LocateRequest(context).execute(storage.getBytes(DB_KEY_LOCATIONS));
                locations = LocateHelper.getInstance(context).getParser().parseLocations(result, false);
            } catch (Exception e) {
                locations = new ArrayList<Location2>();
            }
        }
        return locations;
    }


    /**
     * Builds the list shown by the widget either from favorites or from the stored nearby
     * locations, then caps it at maxStations.
     */
    public List<Location2> getStations(int filterProduct) {
        List<Location2> result = new ArrayList<>();
        // Favorites
        if (filterProduct == WIDGET_FILTER_FAVORITES) {
            result = LocationUtil.getFavorites();
            // Ordered by DistanceComparator against the position from getPosition.
            Collections.sort(result, new DistanceComparator(getPosition()));
            // Stations "nearby" (=everything we got)
        } else {
            for (Location2 station : getLocations()) {
                // Filter for mode of transport
                if (filterProduct == 0 || (filterProduct > 0 && (station.getProductClass() & filterProduct) != 0)) {
                    result.add(station);
                }
            }
        }
        // E.g. 20 results with the default cap 15 return the first 15, 9 results return all 9; the
        // result is a subList view of the built list.
        boolean performCut = maxStations <= result.size();
        int cutIndex = performCut ? maxStations : result.size();
        return result.subList(0, cutIndex);
    }

    /**
     * Kept as decimal text and parsed back by getCurrentPos.
     */
    public void setCurrentPos(int widgetId, int currentPos) {
        storage.put(DB_KEY_CURRENT_POS + widgetId, "" + currentPos);
    }

    /**
     * Falls back to defaultPos when no entry exists or its text is not an int.
     */
    public int getCurrentPos(int widgetId, int defaultPos) {
        int currentPos = defaultPos;
        if (storage.contains(DB_KEY_CURRENT_POS + widgetId)) {
            try {
                currentPos = Integer.parseInt(storage.get(DB_KEY_CURRENT_POS + widgetId));
            } catch (NumberFormatException e) {
                // fail silently
            }
        }
        return currentPos;
    }

    /**
     * Writes or removes both coordinates together so getPosition always finds them as a pair.
     */
    public synchronized void setPosition(GeoPoint position) {
        if (position != null) {
            storage.put(DB_KEY_POSITION_LAT, "" + position.getLatitude());
            storage.put(DB_KEY_POSITION_LON, "" + position.getLongitude());
        } else {
            storage.remove(DB_KEY_POSITION_LAT);
            storage.remove(DB_KEY_POSITION_LON);
        }
    }

    /**
     * Needs both keys; a missing key or text that does not parse as int yields null.
     */
    public synchronized GeoPoint getPosition() {
        try {
            if (storage.contains(DB_KEY_POSITION_LAT) && storage.contains(DB_KEY_POSITION_LON)) {
                return new GeoPoint(Integer.parseInt(storage.get(DB_KEY_POSITION_LAT)),
                        Integer.parseInt(storage.get(DB_KEY_POSITION_LON)));
            }
        } catch (Exception ignore) {
            // silently fail
        }
        return null;
    }

    /**
     * Table bytes and request parameters belong together, because getStationTable needs both to
     * parse; if either argument is null, both entries are removed.
     */
    public void setStationTable(int widgetId, byte[] stationtable, StationBoardRequest requestParams) {
        if (stationtable != null && requestParams != null) {
            storage.putBytes(DB_KEY_STATION_TABLE + widgetId, stationtable);
            storage.put(DB_KEY_STATION_TABLE_RP + widgetId, requestParams.toParamString());
        } else {
            clearStationTable(widgetId);
        }
    }

    /**
     * Rebuilds the request from the text written by toParamString, read back through
     * StringUtil.parseMap; any exception gives null.
     */
    public StationBoardRequest getStationRequestParams(int widgetId) {
        if (storage.contains(DB_KEY_STATION_TABLE_RP + widgetId)) {
            try {
                String requestParams = storage.get(DB_KEY_STATION_TABLE_RP + widgetId);
                return new StationBoardRequest(StringUtil.parseMap(requestParams));
            } catch (Exception e) {
                // fall through
            }
        }
        return null;
    }

    public boolean hasStationTable(int widgetId) {
        return storage.contains(DB_KEY_STATION_TABLE + widgetId);
    }

    /**
     * Returns null unless both entries exist and parsing succeeds; the stored request parameters
     * are passed to the stop-table parser with the response.
     */
    public StopTable getStationTable(int widgetId) {
        StopTable result = null;
        if (storage.contains(DB_KEY_STATION_TABLE + widgetId) && storage.contains(DB_KEY_STATION_TABLE_RP + widgetId)) {
            try {
                StationBoardRequest requestParams = getStationRequestParams(widgetId);
                HCIResult resultBody = new LocateRequest(context).execute(storage.getBytes(DB_KEY_STATION_TABLE + widgetId));
                result = LocateHelper.getStationInstance(context).getParser().parseStopTable(resultBody, requestParams);
            } catch (Exception e) {
                // fall through
            }
        }
        return result;
    }

    /**
     * The widget's timestamp is kept.
     */
    public void clearStationTable(int widgetId) {
        storage.remove(DB_KEY_STATION_TABLE + widgetId);
        storage.remove(DB_KEY_STATION_TABLE_RP + widgetId);
    }

    public void setFilter(int widgetId, int filter) {
        storage.put(DB_KEY_FILTER + widgetId, "" + filter);
    }

    /**
     * A widget with no stored filter reads as 0, i.e. all products.
     */
    public int getFilter(int widgetId) {
        return storage.contains(DB_KEY_FILTER + widgetId) ? Integer.parseInt(storage.get(DB_KEY_FILTER + widgetId)) : 0;
    }

    public void setTimestamp(int widgetId, long time) {
        storage.put(DB_KEY_TIMESTAMP + widgetId, "" + time);
    }

    /**
     * Returns -1 when no timestamp has been stored for the widget.
     */
    public long getTimestamp(int widgetId) {
        return storage.contains(DB_KEY_TIMESTAMP + widgetId) ? Long.parseLong(storage.get(DB_KEY_TIMESTAMP + widgetId)) : -1;
    }

    /**
     * Checks whether the widget has been marked as installed
     *
     * @return true if the widget is marked as installed, false otherwise
     */
    public boolean isInstalled() {
        // Only the exact text "1" counts; a missing entry or "0" reads as not installed.
        return "1".equals(storage.get(DB_KEY_INSTALLED));
    }

    public void setInstalled(boolean installed) {
        storage.put(DB_KEY_INSTALLED, installed ? "1" : "0");
    }
}
