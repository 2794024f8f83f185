/*
 * Gives static access to four lazily created lists: location history, connection request history,
 * station board request history and saved connections. Each list is a ConnectionList over its own
 * store, with ListSettings(0). Most lookups build a temporary entry from the given object and use
 * its key, which is its title, to find the held entry. Connection requests are instead found by
 * scanning for an equal request. Favorite and station views are new ConnectionList objects over
 * the same store with a filter.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * The histories and favorites of the app: used locations, connection requests, station board
 * requests and saved connections. Every list is read from its store on first use and writes its
 * changes back.
 */
public class FavoriteManager {

    /**
     * Created on first use by the synchronized accessor below and then kept for the process.
     */
    private static ConnectionList locations;

    private static ConnectionList connectionRequests;

    private static ConnectionList stationTableRequests;

    private static FavoriteConnectionList storedConnections;

    private static synchronized ConnectionList locations() {
        if (locations == null) {
            locations = new ConnectionList(new LocationHistoryStore(), new ListSettings(0), null);
        }
        return locations;
    }

    private static synchronized ConnectionList connectionRequests() {
        if (connectionRequests == null) {
            // Uses the shared ConnectionHistoryStore instance, while the other lists get store
            // objects of their own.
            connectionRequests = new ConnectionList(ConnectionHistoryStore.getInstance(), new ListSettings(0), null);
        }
        return connectionRequests;
    }

    private static synchronized ConnectionList stationTableRequests() {
        if (stationTableRequests == null) {
            stationTableRequests = new ConnectionList(new RequestHistoryStore(), new ListSettings(0), null);
        }
        return stationTableRequests;
    }

    private static synchronized FavoriteConnectionList storedConnections() {
        if (storedConnections == null) {
            storedConnections = new FavoriteConnectionList(new FavoriteConnectionStore(), new ListSettings(0));
        }
        return storedConnections;
    }

    /**
     * A view of the list that shows only the entries the filter accepts.
     */
    private static ConnectionList filtered(ConnectionList list, EntryFilter filter) {
        // The view loads the store through its own constructor. It shares the store, not the
        // in-memory list, so it shows the store as it was when the view was created.
        ConnectionList view = new ConnectionList(list.getStore(), new ListSettings(0), null);
        view.setFilter(filter);
        return view;
    }

    // ~ lists ================================================================

    /** The location history. */
    public static ConnectionList getInstance() {
        // Returns the location history list, not a FavoriteManager.
        return locations();
    }

    public static ConnectionList getHistory() {
        return locations();
    }

    public static ConnectionList getHistoryList() {
        return locations();
    }

    public static ConnectionList getLocationHistory() {
        return locations();
    }

    /** The location history; the favorite entries carry their flag. */
    public static ConnectionList getFavorites() {
        // Unfiltered: callers must check each entry's favorite flag themselves.
        // getLocationFavorites gives the filtered view.
        return locations();
    }

    public static ConnectionList getStationHistory() {
        // Each call builds and loads a new view.
        return filtered(locations(), new StationFilter());
    }

    public static ConnectionList getLocationFavorites() {
        return filtered(locations(), new FavoriteFilter());
    }

    public static ConnectionList getConnectionHistory() {
        return connectionRequests();
    }

    public static ConnectionList getConnectionFavorites() {
        return filtered(connectionRequests(), new FavoriteFilter());
    }

    public static ConnectionList getStationTableHistory() {
        return stationTableRequests();
    }

    public static ConnectionList getStationBoardFavorites() {
        return filtered(stationTableRequests(), new FavoriteFilter());
    }

    public static ConnectionList getStoredConnectionHistory() {
        return storedConnections();
    }

    /** Reads every list from its store again. */
    public static synchronized void refresh() {
        // A max of 0 skips purging; every list is reloaded and sorted again.
        locations().refresh(0, true);
        connectionRequests().refresh(0, true);
        stationTableRequests().refresh(0, true);
        storedConnections().refresh(0, true);
    }

    /** Removes every entry of every list. */
    public static synchronized void clear() {
        // Each list removes its entries one by one, so they are also deleted from the stores.
        locations().clear();
        connectionRequests().clear();
        stationTableRequests().clear();
        storedConnections().clear();
    }

    // ~ locations ============================================================

    private static HistoryEntry findLocation(Location2 location) {
        if (location == null) {
            return null;
        }
        // The temporary entry only supplies the key; an equal title finds the held entry.
        return (HistoryEntry) locations().getEntry(new HistoryEntry(location).getKey());
    }

    /** Puts the location at the top of the history. */
    public static HistoryEntry addLocation(Location2 location) {
        // Locations without a name are not stored, and the result is null.
        if (location == null || location.getName() == null) {
            return null;
        }
        // The returned entry is the new one, which has taken over the favorite flag and alias of
        // any entry it replaced.
        return (HistoryEntry) locations().addEntry(new HistoryEntry(location));
    }

    public static HistoryEntry add(Location2 location) {
        return addLocation(location);
    }

    public static HistoryEntry storeLocation(Location2 location) {
        return addLocation(location);
    }

    /** Adds the location to the history, as favorite if asked to. */
    public static void saveLocation(Location2 location, boolean favorite) {
        HistoryEntry entry = addLocation(location);
        if (entry != null && favorite) {
            // The flag is set after addEntry so that the now-owned entry saves itself through
            // entryChanged.
            entry.setFavorite(true);
        }
    }

    public static boolean isFavorite(Location2 location) {
        HistoryEntry entry = findLocation(location);
        return entry != null && entry.isFavorite();
    }

    public static boolean isLocationFavorite(Location2 location) {
        return isFavorite(location);
    }

    public static void setFavorite(Location2 location, boolean favorite) {
        HistoryEntry entry = findLocation(location);
        // Clearing the flag of an unknown location does nothing; setting it adds the location
        // first.
        if (entry == null && favorite) {
            entry = addLocation(location);
        }
        if (entry != null) {
            entry.setFavorite(favorite);
        }
    }

    public static void setLocationFavorite(Location2 location, boolean favorite) {
        setFavorite(location, favorite);
    }

    // ~ connection requests ==================================================

    /** The history entry of the request, null if it has none. */
    public static ConnectionItem findItem(ConnectionRequest request) {
        if (request == null) {
            return null;
        }
        ConnectionList list = connectionRequests();
        // Scans the unfiltered list in sorted order, so the first match is a favorite if one
        // exists, otherwise the newest. Items for the same request but with a different reverse
        // flag have different titles, so both can be present.
        for (int i = 0; i < list.size(); i++) {
            FavoriteEntry entry = list.getEntry(i);
            if (entry instanceof ConnectionItem && request.equals(((ConnectionItem) entry).getRequest())) {
                return (ConnectionItem) entry;
            }
        }
        return null;
    }

    /** Puts the request at the top of the history. */
    public static ConnectionItem addConnectionRequest(ConnectionRequest request, boolean reverse) {
        if (request == null) {
            return null;
        }
        // Passing true copies the request, so later changes by the caller do not alter the stored
        // item.
        return (ConnectionItem) connectionRequests().addEntry(new ConnectionItem(request, reverse, true));
    }

    /** Adds the request to the history and sets its favorite state. */
    public static void saveConnectionRequest(ConnectionRequest request, boolean reverse, boolean favorite) {
        ConnectionItem item = addConnectionRequest(request, reverse);
        if (item != null) {
            // Also clears a favorite flag that addEntry carried over from a replaced item, when
            // favorite is false.
            item.setFavorite(favorite);
        }
    }

    public static void saveConnection(ConnectionRequest request, boolean favorite) {
        saveConnectionRequest(request, false, favorite);
    }

    /** Puts the request in place of the old one, keeping the old one's state. */
    public static void replaceConnection(ConnectionRequest request, ConnectionRequest old) {
        ConnectionItem oldItem = findItem(old);
        boolean favorite = oldItem != null && oldItem.isFavorite();
        boolean reverse = oldItem != null && oldItem.isReverse();
        // The old item's favorite and reverse state were read before removal. Without an old item,
        // both are false.
        if (oldItem != null) {
            connectionRequests().removeEntry(oldItem);
        }
        saveConnectionRequest(request, reverse, favorite);
    }

    /** Whether the request is in the history, or with favorite only, is a favorite. */
    public static boolean checkConnection(ConnectionRequest request, boolean favorite) {
        ConnectionItem item = findItem(request);
        // With favorite false, any history item for the request counts.
        return item != null && (!favorite || item.isFavorite());
    }

    /**
     * Whether the request is a favorite; withTime tells whether the favorite keeps the time of the
     * request or only the route.
     */
    public static boolean isFavorite(ConnectionRequest request, boolean withTime) {
        // Without time, the lookup uses a copy whose request time is null, so it finds an item
        // that was stored with no time.
        ConnectionItem item = findItem(withTime ? request : withoutTime(request));
        return item != null && item.isFavorite();
    }

    public static boolean isFavorite(ConnectionRequest request) {
        // True if either the time-free item or the exact item is a favorite.
        return isFavorite(request, false) || isFavorite(request, true);
    }

    public static boolean isConnectionFavorite(ConnectionRequest request, boolean withTime) {
        return isFavorite(request, withTime);
    }

    public static void setConnectionFavorite(ConnectionRequest request, boolean withTime, boolean favorite) {
        ConnectionRequest key = withTime ? request : withoutTime(request);
        if (key == null) {
            // Only a null request gives a null key.
            return;
        }
        ConnectionItem item = findItem(key);
        if (item == null && favorite) {
            // The stored item is built from the key, so a time-free favorite is stored without the
            // request time, and unreversed.
            item = addConnectionRequest(key, false);
        }
        if (item != null) {
            item.setFavorite(favorite);
        }
    }

    private static ConnectionRequest withoutTime(ConnectionRequest request) {
        if (request == null) {
            return null;
        }
        // The copy leaves the caller's request unchanged.
        ConnectionRequest copy = new ConnectionRequest(request);
        copy.setRequestTime(null);
        return copy;
    }

    // ~ station board requests ===============================================

    private static StoredRequest findRequest(StationBoardRequest request) {
        if (request == null) {
            return null;
        }
        return (StoredRequest) stationTableRequests().getEntry(new StoredRequest(request).getKey());
    }

    public static StoredRequest addStationTableRequest(StationBoardRequest request) {
        // Requests without a start location are not stored, and the result is null.
        if (request == null || request.getStartLocation() == null) {
            return null;
        }
        return (StoredRequest) stationTableRequests().addEntry(new StoredRequest(request));
    }

    /** Puts the request at the top of the history. */
    public static void rememberRequest(StationBoardRequest request) {
        addStationTableRequest(request);
    }

    public static boolean isFavorite(StationBoardRequest request) {
        StoredRequest entry = findRequest(request);
        return entry != null && entry.isFavorite();
    }

    public static boolean getFavorite(StationBoardRequest request) {
        return isFavorite(request);
    }

    public static void setFavorite(StationBoardRequest request, boolean favorite) {
        StoredRequest entry = findRequest(request);
        if (entry == null && favorite) {
            entry = addStationTableRequest(request);
        }
        if (entry != null) {
            entry.setFavorite(favorite);
        }
    }

    // ~ saved connections ====================================================

    private static StoredConnection findConnection(Connection2 connection) {
        if (connection == null) {
            return null;
        }
        // The key comes from a temporary StoredConnection built from the connection.
        return (StoredConnection) storedConnections().getEntry(new StoredConnection(connection).getKey());
    }

    public static boolean isStored(Connection2 connection) {
        return findConnection(connection) != null;
    }

    public static boolean isFavorite(Connection2 connection) {
        // For connections, being saved at all counts as favorite; no flag is checked.
        return isStored(connection);
    }

    /**
     * Saves the connection; time is when its data was loaded.
     */
    public static StoredConnection store(Connection2 connection, DateTime time) {
        if (connection == null) {
            return null;
        }
        StoredConnection entry = new StoredConnection(connection);
        // setTime and refreshExpired run before addEntry, so the entry is written to the store
        // with both already applied.
        entry.setTime(time);
        entry.refreshExpired(new DateTime());
        return (StoredConnection) storedConnections().addEntry(entry);
    }

    public static StoredConnection addConnection(Connection2 connection) {
        return store(connection, new DateTime());
    }

    public static StoredConnection addFavorite(Connection2 connection, DateTime time) {
        // A null time becomes the current time.
        return store(connection, time != null ? time : new DateTime());
    }

    public static void remove(Connection2 connection) {
        StoredConnection entry = findConnection(connection);
        if (entry != null) {
            storedConnections().removeEntry(entry);
        }
    }

    /** When the data of the saved connection were loaded, null if it is not saved. */
    public static DateTime getOfflineDate(Connection2 connection) {
        StoredConnection entry = findConnection(connection);
        return entry != null ? entry.getTime() : null;
    }

    public static void setLastUpdate(Connection2 connection, DateTime time) {
        StoredConnection entry = findConnection(connection);
        // A connection that is not saved is left alone.
        if (entry != null) {
            entry.setTime(time);
        }
    }

    static class FavoriteFilter implements EntryFilter {

        @Override
        public boolean accept(FavoriteEntry entry) {
            // Accepts by the favorite flag alone, whatever the entry type.
            return entry.isFavorite();
        }
    }

    /** Locations of type 1 (stations). */
    static class StationFilter implements EntryFilter {

        @Override
        public boolean accept(FavoriteEntry entry) {
            // Rejects every entry that is not a HistoryEntry, as well as history entries without a
            // location.
            return entry instanceof HistoryEntry && ((HistoryEntry) entry).getLocation() != null
                    && ((HistoryEntry) entry).getLocation().getType() == Location2.TYPE_STATION;
        }
    }
}
