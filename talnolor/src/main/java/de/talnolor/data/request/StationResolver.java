/*
 * Resolves each location of a RequestParams in turn before a search, then reports the params to a
 * RequestListener2. execute first checks for a cancel and, when the online-state check is on,
 * whether the search mode fits. It then walks the key-to-location map from params with an
 * iterator. Each location is either accepted as it is, replaced by the current position from
 * CurrentLocationLoader, or looked up by a location search whose ResolverCallback or pick screen
 * calls onLocationPicked. That callback stores the result and moves on to the next key. After the
 * last key the map is written back into params and finish reports done, while any failure ends the
 * walk through onRequestFailed.
 */
package de.talnolor.data.request;

import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.SettingsStore;
import de.talnolor.app.location.LocationAccess;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.data.request.journey.LocationSearch;
import de.talnolor.data.request.journey.RmsLocationSearch;
import de.talnolor.data.request.journey.ServerLocationSearch;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.main.LocationCache;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.CurrentLocationLoader;
import de.talnolor.utils.LocationUtil;

import java.util.Iterator;
import java.util.Map;

public class StationResolver implements AddressPickCallback, Runnable {

    protected final TalnolorFragment context;
    protected final String requestKey;

    protected AppEnvironment env;
    /**
     * cancel only sets this flag. It takes effect the next time execute or resolveCurrent checks
     * it; a cancel seen in resolveCurrent ends the walk with no listener call.
     */
    protected boolean cancelled = false;

    public RequestListener2 listener;
    public RequestParams params;

    /**
     * Filled in place as lookups finish; currentKey and currentLocation hold the entry in work,
     * and currentLocation is read by ResolverCallback.
     */
    private Map<String, Location2> resolvedStations;
    private Iterator<String> stationIterator;
    private String currentKey;
    Location2 currentLocation;

    public StationResolver(AppEnvironment env, RequestParams params, RequestListener2 listener, TalnolorFragment context, String requestKey) {
        this.env = env;
        this.context = context;
        this.requestKey = requestKey;

        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        execute();
    }

    protected void execute() {
        if (cancelled) {
            listener.onRequestFailed(params, RequestStatus.CANCELED, null);
        }
        else {
            // For a mode ordered before ONLINE_PREFERRED the first clause is false, so it fails
            // only when no network is available, or when neither hasTalnolorServer nor
            // isHciEnabled holds. Modes at or after ONLINE_PREFERRED go on even when the condition
            // is true.
            if (AppSettings.getInstance().isRequestValidationOnlineStateCheck()) {
                TalnolorDataTypes.SearchMode searchMode = params.getSearchMode();
                // modes below ONLINE_PREFERRED fail if they don't fit the online state or the available servers
                if ((searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) > 0 &&
                        (searchMode.compareTo(TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED) != 0
                                || AppSettings.getInstance().isOnlineOrOffline()
                                || (AppSettings.getInstance().hasP2wServer() && params.isDefaultSearch())))
                        || (!AppHelper.isNetworkAvailable(env.getContext()))
                        || (!AppSettings.getInstance().hasTalnolorServer() && !AppSettings.getInstance().isHciEnabled())) {
                    if (searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) < 0) {
                        listener.onRequestFailed(params, RequestStatus.SEARCH_MODE_INCOMPATIBLE, null);
                        return;
                    }
                }
            }

            // The map's order sets the order of the lookups: the start comes first, and then the
            // stations by index.
            resolvedStations = params.getTrainArrivalStationMap();
            stationIterator = resolvedStations.keySet().iterator();

            resolveNext();
        }
    }

    private void resolveNext() {
        if (stationIterator.hasNext()) {
            currentKey = stationIterator.next();
            currentLocation = resolvedStations.get(currentKey);
            resolveCurrent();
        }
        else {
            // Every key is resolved here, so params receives the replaced locations before the
            // listener hears of it.
            params.setTrainArrivalStations(resolvedStations);
            finish();
        }
    }

    /**
     * Protected so subclasses can change what happens once all locations are resolved.
     */
    protected void finish() {
        listener.onRequestDone(params);
    }

    private void resolveCurrent() {
        if (!cancelled) {
            // With RMS on, every non-station location is searched, even one of the
            // current-position type. Otherwise a current position goes to the position loader, and
            // other locations are searched only when needsLookup holds; those that need none go
            // straight to onLocationPicked.
            boolean isRms = SettingsStore.getInstance().isRmsEnabled() && currentLocation.getType() != Location2.TYPE_STATION;

            if (isRms || currentLocation.getType() != LocationUtil.TYPE_CURRENT_POSITION) {
                if (currentLocation.needsLookup() || isRms) {
                    requestLocationSearch();
                }
                else {
                    onLocationPicked(currentLocation, 0);
                }
            }
            else {
                requestLocationOnline();
            }
        }
    }

    private void requestLocationOnline() {
        // This resolver is passed as the callback with request 0, so the position arrives in
        // onLocationPicked like a search result.
        new CurrentLocationLoader(env.getApp(), env.getApp(), new LocationAccess(env.getContext()), this, 0).setUseLastKnown(false).setShowError(false).start();
    }

    private void requestLocationSearch() {
        JourneyRequest searchRequest = new JourneyRequest();
        searchRequest.setOrigin(currentLocation);

        LocationSearch locationSearch = null;
        // The same RMS setting that steers resolveCurrent picks the search backend.
        if (SettingsStore.getInstance().isRmsEnabled()) {
            locationSearch = new RmsLocationSearch(searchRequest);
        }
        else {
            locationSearch = new ServerLocationSearch(env.getContext(), searchRequest);
        }
        locationSearch.setListener(new ResolverCallback(this));
        locationSearch.start();
    }

    @Override
    public void onLocationPicked(Location2 loc, int request) {
        if (loc != null) {
            // Putting under a key already present does not change the map's structure, so the
            // running key iterator stays valid. Locations that need no lookup go back into
            // resolveNext on the same call stack.
            resolvedStations.put(currentKey, loc);
            LocationCache.saveLocation(loc);
            resolveNext();
        }
        else {
            // Reports the location still stored for the key, which is the one that could not be
            // resolved.
            listener.onRequestFailed(params, RequestStatus.LOCATION_UNKNOWN, resolvedStations.get(currentKey));
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

}
