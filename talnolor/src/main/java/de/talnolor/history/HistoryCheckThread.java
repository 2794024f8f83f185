/*
 * Rechecks saved locations, saved connections and take-me-there stops against the server on a
 * background thread, then rewrites or deletes them. The constructor snapshots every stored
 * location into pendingData under prefixed string keys. run sends that map through fetchChanges
 * and applies each returned UPDATE or BROKEN result by key prefix through the JourneyRevitalizer.
 * Connection edits collect in the connections map and are stored once at the end. After that,
 * usage counts are tracked, favorites are refreshed, the connection request form is reset and the
 * listener is notified. cancel interrupts the thread and stops the in-flight request.
 */
package de.talnolor.history;

import android.content.Context;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionHistoryStore;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.FavoriteStore;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.favorite.LocationHistoryStore;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestStore;
import de.talnolor.data.takeme.StopList;
import de.talnolor.data.takeme.TakeMeThereItem;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.utils.JourneyRevitalizer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class HistoryCheckThread extends Thread {
    /**
     * Key prefixes of pendingData: each key is loc$$<title>, conStart$$<title>,
     * conTarget$$<title>, conVia$$<index>§<title> or tmt$$<id>, so run can route a result back to
     * where it came from.
     */
    private final String conStartPrefix = "conStart$$";
    private final String conTargetPrefix = "conTarget$$";
    private final String conViaPrefix = "conVia$$";
    /**
     * Volatile because fetchChanges sets it on this thread while cancel reads it from the caller's
     * thread.
     */
    private volatile CancelToken cancelToken;
    private final String locPrefix = "loc$$";
    private final String separator = "§";
    private final String takeMePrefix = "tmt$$";
    /**
     * Per-category tallies for trackCounts: the totals are fixed in the constructor, while the
     * updated and broken counters grow in run.
     */
    private int brokenConnections = 0;
    private int brokenLocations = 0;
    private int brokenTakeMe = 0;
    /**
     * Working copies of the saved connection requests by title; run replaces an entry on each
     * origin, target or via update, so several updates to one connection build on each other.
     */
    private Map<String, ConnectionRequest> connections = new HashMap<>();
    /**
     * Titles already deleted as broken, so a connection with several broken locations is removed
     * and counted once and skipped when storing.
     */
    private Set<String> removedConnections = new HashSet<>();
    private int connectionCount = 0;
    private Context context;
    private AppEnvironment mainScreen;
    private HistoryUpdateListener listener;
    private int locationCount = 0;
    /**
     * Every location to check under its prefixed key; run also looks up the old location of each
     * result here.
     */
    private Map<String, Location2> pendingData = new HashMap<>();
    private JourneyRevitalizer revitaliser;
    private FavoriteStore startSource;
    private FavoriteStore targetSource;
    private int takeMeCount = 0;
    private int updatedConnections = 0;
    private int updatedLocations = 0;
    private int updatedTakeMe = 0;

    public HistoryCheckThread(Context context, HistoryUpdateListener listener) {
        this(context, listener, new LocationHistoryStore(), new ConnectionHistoryStore());
    }

    public HistoryCheckThread(Context context, HistoryUpdateListener listener, AppEnvironment mainScreen) {
        this(context, listener);
        this.mainScreen = mainScreen;
    }

    public HistoryCheckThread(Context context, HistoryUpdateListener listener, FavoriteStore start, FavoriteStore target) {
        this.context = context;
        this.listener = listener;
        this.startSource = start;
        this.targetSource = target;
        // The revitaliser takes the target store first and the start store second.
        this.revitaliser = new JourneyRevitalizer(this.targetSource, this.startSource);
        // Entries are read only once here, so run works on this snapshot and entries saved
        // afterwards are not checked.
        List<FavoriteEntry> locations = this.startSource.getEntries();
        List<FavoriteEntry> journeys = this.targetSource.getEntries();
        this.locationCount = locations.size();
        for (HistoryEntry loc : (List<HistoryEntry>) (List) locations) {
            this.pendingData.put(locPrefix + loc.getTitle(), loc.getLocation());
        }
        // Counts every target entry, including entries that are not ConnectionItem and so add no
        // keys.
        this.connectionCount = journeys.size();
        for (FavoriteEntry journey : journeys) {
            if (journey instanceof ConnectionItem) {
                ConnectionItem connection = (ConnectionItem) journey;
                String title = connection.getTitle();
                this.connections.put(title, new ConnectionRequest(connection.getRequest()));
                this.pendingData.put(conStartPrefix + title, connection.getRequest().getStartLocation());
                this.pendingData.put(conTargetPrefix + title, connection.getRequest().getTarget());
                // Null via slots get no key but the others keep their index, so vias 0 and 2 give
                // conVia$$0§<title> and conVia$$2§<title>.
                for (int i = 0; i < connection.getRequest().getViaCount(); i++) {
                    if (connection.getRequest().getViaLocation(i) != null) {
                        this.pendingData.put(conViaPrefix + i + separator + title, connection.getRequest().getViaLocation(i));
                    }
                }
            }
        }
        // Each stop is keyed by its id rather than a title.
        this.takeMeCount = StopList.getInstance().getCount();
        for (int i = 0; i < StopList.getInstance().getCount(); i++) {
            TakeMeThereItem item = StopList.getInstance().getItem(i);
            this.pendingData.put(takeMePrefix + item.getId(), item.getLocation());
        }
    }

    @Override
    public void run() {
        Vector<Connection> revitalizedFavorites = fetchChanges(this.pendingData);
        // After an interrupt from cancel, all results are dropped and the listener is never
        // called.
        if (!isInterrupted()) {
            for (Connection revitalizedJourney : revitalizedFavorites) {
                String key = revitalizedJourney.getKey();
                // The location as it was sent, handed to the revitaliser next to the new one.
                Location2 oldLocation = this.pendingData.get(key);
                String title;
                String connectionTitle;
                String[] viaArray;
                int viaIndex;
                if (revitalizedJourney.getState().equals(TalnolorDataTypes.RevitalisationState.UPDATE)) {
                    if (key.startsWith(locPrefix)) {
                        title = key.replace(locPrefix, "");
                        this.updatedLocations++;
                        this.revitaliser.updateLocationEntry(title, oldLocation, revitalizedJourney.getLocation(), true, true);
                    } else if (key.startsWith(conStartPrefix)) {
                        // Connection changes only touch the working copy; a null result from the
                        // revitaliser keeps the previous request.
                        title = key.replace(conStartPrefix, "");
                        ConnectionRequest request = this.connections.get(title);
                        ConnectionRequest updated = this.revitaliser.updateOrigin(request, oldLocation, revitalizedJourney.getLocation());
                        if (updated != null) {
                            this.connections.put(title, updated);
                        }
                    } else if (key.startsWith(conTargetPrefix)) {
                        title = key.replace(conTargetPrefix, "");
                        ConnectionRequest request = this.connections.get(title);
                        ConnectionRequest updated = this.revitaliser.updateTarget(request, oldLocation, revitalizedJourney.getLocation());
                        if (updated != null) {
                            this.connections.put(title, updated);
                        }
                    } else if (key.startsWith(conViaPrefix)) {
                        // key format: conVia$$<index>§<title>
                        title = key.replace(conViaPrefix, "");
                        // For conVia$$2§Home the remainder is 2§Home, which gives via index 2 and
                        // title Home.
                        viaArray = title.split(separator);
                        viaIndex = Integer.parseInt(viaArray[0]);
                        title = viaArray[1];
                        ConnectionRequest request = this.connections.get(title);
                        ConnectionRequest updated = this.revitaliser.updateVia(request, oldLocation, revitalizedJourney.getLocation(), viaIndex);
                        if (updated != null) {
                            this.connections.put(title, updated);
                        }
                    } else if (key.startsWith(takeMePrefix)) {
                        this.updatedTakeMe++;
                        title = key.replace(takeMePrefix, "");
                        // Stops are written back at once, unlike connections.
                        this.revitaliser.storeLocation(title, revitalizedJourney.getLocation());
                    }
                } else if (revitalizedJourney.getState().equals(TalnolorDataTypes.RevitalisationState.BROKEN)) {
                    if (key.startsWith(locPrefix)) {
                        this.brokenLocations++;
                        // A broken saved location is deleted outright.
                        this.revitaliser.removeSavedLocation(key.replace(locPrefix, ""));
                    } else if (key.startsWith(conStartPrefix) || key.startsWith(conTargetPrefix) || key.startsWith(conViaPrefix)) {
                        // Any broken start, target or via location condemns the whole connection.
                        connectionTitle = "";
                        if (key.startsWith(conStartPrefix)) {
                            connectionTitle = key.replace(conStartPrefix, "");
                        } else if (key.startsWith(conTargetPrefix)) {
                            connectionTitle = key.replace(conTargetPrefix, "");
                        } else if (key.startsWith(conViaPrefix)) {
                            connectionTitle = key.replace(conViaPrefix, "").split(separator)[1];
                        }
                        // Set.add returns false for a title already removed, so the count, the
                        // removal and the store delete run once per connection.
                        if (!connectionTitle.isEmpty() && this.removedConnections.add(connectionTitle)) {
                            this.brokenConnections++;
                            this.revitaliser.removeSavedConnection(connectionTitle);
                            this.targetSource.remove(connectionTitle);
                        }
                    } else if (key.startsWith(takeMePrefix)) {
                        this.brokenTakeMe++;
                        this.revitaliser.removeLocation(key.replace(takeMePrefix, ""));
                    }
                }
            }
            // Every connection not removed as broken is stored and counted in updatedConnections,
            // whether or not it changed.
            for (Map.Entry<String, ConnectionRequest> connection : this.connections.entrySet()) {
                if (this.removedConnections.contains(connection.getKey())) {
                    continue;
                }
                this.updatedConnections++;
                this.revitaliser.storeConnection(connection.getKey(), connection.getValue());
            }
            // One set of events per category, built from the totals and counters above.
            trackCounts("history-check-location", this.locationCount, this.updatedLocations, this.brokenLocations);
            trackCounts("history-check-connection", this.connectionCount, this.updatedConnections, this.brokenConnections);
            trackCounts("history-check-takeme", this.takeMeCount, this.updatedTakeMe, this.brokenTakeMe);
            // Favorites are reloaded only if the server returned at least one result.
            if (revitalizedFavorites.size() != 0) {
                FavoriteManager.refresh();
            }
            // Resets the connection request to an empty one: directly on the screen if it is
            // currently shown, otherwise through the stored options.
            if (this.mainScreen == null || !(this.mainScreen.getApp().getCurrentScreen(true) instanceof ConnectionRequestScreen)) {
                new ConnectionRequestStore().setOptions(new ConnectionRequest(null, null, null));
            } else {
                ((ConnectionRequestScreen) this.mainScreen.getApp().getCurrentScreen(true)).setConnection(new ConnectionRequest(null, null, null));
            }
            // Runs on this worker thread, not on the UI thread.
            this.listener.onUpdateFinished();
        }
    }

    /**
     * Interrupts first so run discards its results; if fetchChanges has not yet created a token,
     * only the interrupt flag takes effect.
     */
    public void cancel() {
        interrupt();
        CancelToken token = this.cancelToken;
        if (token != null) {
            token.cancel();
        }
    }

    private Vector<Connection> fetchChanges(Map<String, Location2> locationsByKey) {
        // A fresh token for each fetch, published before the blocking request so cancel can reach
        // it.
        this.cancelToken = Cipher.create(this.context);
        return RequestHelper.fetchJourneysByMap(
            this.context,
            locationsByKey,
            this.cancelToken,
            new HistoryCheckCallback(this)
        );
    }

    /**
     * Always sends <source>-count; the update and broken percentages are sent only for a positive
     * counter. For example, 3 of 12 locations updated sends history-check-location-update with
     * bucket 21-30P.
     */
    private void trackCounts(String source, int counter, int updated, int broken) {
        TrackingManager.trackEvent(source + "-count", new CounterTrackingValue(this, counter));
        if (counter > 0) {
            TrackingManager.trackEvent(source + "-update", new PercentTrackingValue(this, updated, counter));
            TrackingManager.trackEvent(source + "-broken", new PercentTrackingValue(this, broken, counter));
        }
    }
}
