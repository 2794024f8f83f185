/*
 * Station board request screen. It holds one StationBoardRequest, lets the user choose a start
 * station, time, direction and options, and starts a departure or arrival board search. The
 * constructor restores the request from preferences, time and direction are edited through a
 * helper rebuilt in setRequest, and setPaused writes the state back. UI refreshes go through
 * refreshAll, whose updaters run on the UI thread, and the small listener classes in this package
 * call back into its package-private fields and methods.
 */
package de.talnolor.ui.stationtable.screen;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.stationboard.DepartureTask;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationtable.StationTableRequestHolder;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.DefaultCriteria;
import de.talnolor.main.LocationCache;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.requestinput.RequestInputHelper;
import de.talnolor.requestinput.RequestInputHelperBuilder;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.stationtable.view.StationTableQuickInputPanel;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.StringUtil;
import de.talnolor.utils.ViewUtils;

public class StationTableRequestScreen extends TalnolorFragment implements StationTableRequestHolder, MapSettingsSource {
    /**
     * onCreateView fills these views. The listener and updater classes in this package read them
     * directly.
     */
    OptionDescriptionView optionDescription;
    /**
     * requestHelper and departureHelper always refer to the same RequestInputHelper built in
     * updateRequestHelpers, or are both null.
     */
    de.talnolor.requestinput.time.TimeInputHelper requestHelper;
    de.talnolor.requestinput.direction.DirectionInputHelper departureHelper;
    /**
     * mapOverlay and mapLocation remember what onMapScreenAttached added, so a later attach or
     * change can remove it.
     */
    private de.talnolor.maps.model.MapOverlay mapOverlay;
    private Location2 mapLocation;
    /**
     * The working request. initRequest always leaves it set, and getRequest hands out rebuilt
     * objects instead of this field.
     */
    StationBoardRequest request;

    private OnlineOfflineSearchButton searchButton;
    TextView startInput;
    private TextView optionsTextButton;
    /**
     * In toggle mode this and optionsTextButton are the same ToggleButton. In icon mode only this
     * field is set, and in plain-button mode only optionsTextButton is set.
     */
    CompoundButton optionsToggle;
    private TextView nowButton;
    ComplexButton optionsComplexButton;
    ImageButton nearbyButton;

    /**
     * Kept across onCreateView calls, so the inflated view tree and its listeners are reused.
     */
    private ViewGroup rootView;

    private boolean compactStyle;

    private StationTableQuickInputPanel quickInputPanel;
    /**
     * Created during field initialization, before the constructor body runs. It is handed to the
     * search screens, the nearby listener and the history panel, which store the chosen start
     * location in it.
     */
    de.talnolor.requestinput.location.LocationInputHelper locationPicker = new de.talnolor.requestinput.location.LocationInputHelper(talnolorContext, this, this, new RequestChangeListener(this));
    Preferences storage;

    /**
     * Static, so it outlives single screens. It stays false until the first setRequest in the
     * process, which makes the first initRequest use default time and direction instead of saved
     * ones.
     */
    private static boolean requestSet = false;

    public StationTableRequestScreen(AppEnvironment environment) {
        super(environment);

        this.setMenuListener(new RequestScreenActions(this));
        // Holds the keys rp (serialized request), station, time and departure.
        storage = AppStorage.getPreferences("AbfahrtRequest");

        initRequest();

        compactStyle = AppConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", true);

        // A start station of type current position starts a location request with default criteria
        // straight away.
        if (request.getStation() != null && request.getStation().getType() == LocationUtil.TYPE_CURRENT_POSITION) {
            LocationServiceProvider.get(getContext()).startRequest(DefaultCriteria.getDefault());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view tree is built once. Later calls only detach it from its old parent, because a
        // view cannot be added to a second parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(isSmallScreen(getContext().getResources())
                    ? R.layout.haf_root_layout_scrolling : R.layout.haf_root_layout_non_scrolling, container,
                    false);

            ViewGroup contentContainer = rootView.findViewById(R.id.container);
            inflater.inflate(compactStyle ? R.layout.haf_screen_stationtable_request_compact
                    : R.layout.haf_screen_stationtable_request, contentContainer, true);

            startInput = rootView.findViewById(R.id.input_station);
            nearbyButton = rootView.findViewById(R.id.button_nearby_locations);
            nowButton = (TextView) rootView.findViewById(R.id.button_now);
            optionsComplexButton = rootView.findViewById(R.id.button_options_complex);
            View complexDivider = rootView.findViewById(R.id.divider_options_complex);

            // One ViewStub supplies the options control. In order of priority it becomes an icon
            // toggle, a ToggleButton or a plain text button, depending on AppConfig.
            ViewStub stub = rootView.findViewById(R.id.button_options);
            if (stub != null) {
                if (AppConfig.getInstance().isRequestOptionButtonAsIcon()) {
                    stub.setLayoutResource(compactStyle ? R.layout.haf_view_imagebutton_options_inverse
                            : R.layout.haf_view_imagebutton_options);
                    optionsToggle = (CompoundButton) stub.inflate();
                } else if (AppConfig.getInstance().isRequestOptionButtonAsToggle()) {
                    stub.setLayoutResource(compactStyle ? R.layout.haf_view_togglebutton_options_compact
                            : R.layout.haf_view_togglebutton_options);
                    View layout = stub.inflate();
                    optionsTextButton = optionsToggle = (ToggleButton) layout.findViewById(R.id.button_options);
                } else {
                    stub.setLayoutResource(compactStyle ? R.layout.haf_view_button_options_compact
                            : R.layout.haf_view_button_options);
                    optionsTextButton = (TextView) stub.inflate();
                }

                // In direction-only mode the text button is relabelled. A ToggleButton also needs
                // its on and off texts set, because it displays those instead of the plain text.
                if (AppConfig.getInstance().isAnabOptDirectionOnly() && optionsTextButton != null) {
                    optionsTextButton.setText(R.string.haf_title_stationlist_direction);

                    if (optionsTextButton instanceof ToggleButton) {
                        String directionText = getContext().getResources().getString(R.string.haf_title_stationlist_direction);
                        ((ToggleButton) optionsTextButton).setTextOff(directionText);
                        ((ToggleButton) optionsTextButton).setTextOn(directionText);
                    }
                }

            }

            searchButton = (OnlineOfflineSearchButton) rootView.findViewById(R.id.button_search);
            optionDescription = (OptionDescriptionView) rootView.findViewById(R.id.options_description);
            // Unless the options reset is enabled and direction-only mode is off, the reset link in
            // the description is hidden.
            if (!AppConfig.getInstance().isEnableRequestOptionsReset() || AppConfig.getInstance().isAnabOptDirectionOnly()) {
                optionDescription.setResetButtonVisibility(View.GONE);
            }

            // Complex mode overrides the other modes. It shows the complex button and its divider
            // and hides the text button, the toggle and the description.
            if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) &&
                    !AppConfig.getInstance().isDisableStationTableRequestOptions()) {
                if (complexDivider != null) {
                    complexDivider.setVisibility(View.VISIBLE);
                }
                if (optionsComplexButton != null) {
                    optionsComplexButton.setVisibility(View.VISIBLE);
                }
                if (optionsTextButton != null) {
                    optionsTextButton.setVisibility(View.GONE);
                }
                if (optionsToggle != null) {
                    optionsToggle.setVisibility(View.GONE);
                }
                if (optionDescription != null) {
                    optionDescription.setVisibility(View.GONE);
                }
            } else if (optionsTextButton != null) {
                // A text button is shown only when options are enabled and meant to appear inside
                // the screen, the opposite case of the menu item in RequestScreenActions.
                if (!AppConfig.getInstance().isDisableStationTableRequestOptions()
                        && AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
                    optionsTextButton.setVisibility(View.VISIBLE);
                } else {
                    optionsTextButton.setVisibility(View.GONE);
                }
            } else if (optionsToggle != null) {
                // An icon or toggle control is hidden only when options are disabled altogether.
                if (AppConfig.getInstance().isDisableStationTableRequestOptions()) {
                    optionsToggle.setVisibility(View.GONE);
                }
            }

            if (rootView.findViewById(R.id.spacer) != null) {
                // The spacer is visible exactly when options are disabled.
                rootView.findViewById(R.id.spacer).setVisibility(AppConfig.getInstance().isDisableStationTableRequestOptions()
                                ? View.VISIBLE : View.GONE);
            }

            // Listeners and history panel need the views found above, so they are set up last.
            setupListeners();
            updateRequestHelpers();
            setupHistoryPanel();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // A reused panel keeps its state but is given the current child fragment manager.
            if (quickInputPanel != null) {
                quickInputPanel.updateFragmentManager(getChildFragmentManager());
            }
        }

        return rootView;
    }

    /**
     * Returns true if the screen height is below the threshold for the scrolling layout
     */
    public static boolean isSmallScreen(Resources res) {
        // With a display 1000 px high and a threshold of 1200 px the result is true, so
        // onCreateView picks the scrolling root layout.
        DisplayMetrics metrics = res.getDisplayMetrics();
        int maximumHeight = res.getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold);
        return metrics.heightPixels < maximumHeight;
    }

    private void setupHistoryPanel() {
        // REQUEST_WITH_FAVORITES defaults to false, so the history panel is inflated only when it
        // is enabled and the layout contains its stub.
        if (AppConfig.getInstance().getBoolean("REQUEST_WITH_FAVORITES", false)) {
            ViewStub stub = rootView.findViewById(R.id.viewstub_history);
            if (stub != null) {
                stub.inflate();
                quickInputPanel = rootView.findViewById(R.id.tabhost_history);
                if (quickInputPanel != null) {
                    quickInputPanel.setup(talnolorContext, getChildFragmentManager(), locationPicker);
                }
            }
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();
        TrackingManager.trackScreen(getActivity(), "stationboard-planner-main");
        // Every resume redraws all inputs and re-enables the nearby button that
        // NearbyStationsClickListener disables.
        refreshAll();
        if (nearbyButton != null) {
            nearbyButton.setEnabled(true);
        }
    }

    @Override
    public RequestParams getRequestParams() {
        // Returns getRequest, which rebuilds the request by parsing its serialized form instead of
        // returning the field.
        return this.getRequest();
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen screen) {
        // Returns false when there is no start station to show on the map.
        Location2 location = request.getStation();
        if (location == null) {
            return false;
        }
        // remove old location
        if (mapOverlay != null) {
            // Removing the previous overlay first keeps a single start marker when the map is
            // attached again.
            screen.removeOverlay(mapOverlay);
        }
        // add start
        mapLocation = location;
        mapOverlay = screen.createLocationOverlay(mapLocation);
        if (screen.getSelectedLocation() != null) {
            screen.unselectLocation(screen.getSelectedLocation());
        }
        // select start station
        screen.selectLocation(mapLocation);
        // define route layer
        screen.showLayer(
                new RouteLayer() //
                    .setAnimated(true) //
                    .setPoints(new GeoPoint[] { mapLocation.getPoint() }));
        return true;
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen screen) {
        super.onMapScreenChanged(screen);
        // Undoes what onMapScreenAttached added. Both fields are then cleared, so the next attach
        // starts fresh.
        if (mapOverlay != null) {
            screen.removeOverlay(mapOverlay);
        }
        mapOverlay = null;
        screen.unselectLocation(mapLocation);
        mapLocation = null;
    }

    @Override
    public void setPaused() {
        // On every pause, station, direction and time are persisted, and the whole request is
        // persisted too when REQUEST_KEEP_OPTIONS is set.
        super.setPaused();
        saveStartStation();
        saveDepartureFlag();
        saveSearchTime();
        saveRequest();
    }

    /**
     * Retrieves persisted data to create a new station board request.
     */
    private void initRequest() {
        // REQUEST_KEEP_OPTIONS defaults to false. When set, the request stored under rp is
        // restored, but its time and direction are recomputed instead of taken from the stored
        // request.
        if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false)) {
            String s = storage.get("rp");
            if (s != null) {
                StationBoardRequest restoredRequest = new StationBoardRequest(StringUtil.decode(s));
                // create updated search time
                restoredRequest.setTime(createSearchTime(!requestSet));
                // set updated flag (ARR/DEP)
                restoredRequest.setDeparture(readDepartureFlag(!requestSet));
                // replace old request with loaded one
                setRequest(restoredRequest);
            }
        }
        // Fallback when nothing was restored. Passing !requestSet means the first screen in a
        // process gets defaults: with default config that is a null time (now) and departures,
        // even if other values are saved.
        if (request == null) {
            setRequest(new StationBoardRequest(loadStartLocation(), createSearchTime(!requestSet),
                    readDepartureFlag(!requestSet)));
        }
    }

    private void saveRequest() {
        if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false)) {
            StationBoardRequest theRequest = getRequest();
            storage.put("rp", theRequest.serialize());
        }
    }

    public void setRequest(StationBoardRequest request) {
        this.request = request;

        AppConfig appConfig = AppConfig.getInstance();
        // Forces the direction to one the station table supports. For example, departure true
        // while departures are disabled becomes false, and departure false while arrivals are
        // disabled becomes true.
        if (request.isDeparture() && !appConfig.isStationTableDeparture()) {
            request.setDeparture(false);
        } else if (!request.isDeparture() && !appConfig.isStationTableArrival()) {
            request.setDeparture(true);
        }

        // The helpers are rebuilt because they hold the request object itself as their direction
        // holder.
        updateRequestHelpers();

        // Before onCreateView has run there is no view tree to refresh.
        if (rootView != null) {
            refreshAll();
        }
        talnolorContext.getApp().refreshMenu();

        // Marks that a request has been set in this process, so later initRequest calls read saved
        // time and direction.
        requestSet = true;
    }

    /**
     * Updates the request helpers with the current request instance
     */
    private void updateRequestHelpers() {
        if (request != null) {
            // The helper uses this request as direction holder and this screen as time source, so
            // its time changes reach setTime and getTime below.
            RequestInputHelper helper = new RequestInputHelperBuilder(talnolorContext).
                    setScreen(this).
                    setTimeSource(this).
                    setDirectionHolder(request).
                    setCompact(compactStyle).
                    build();
            AppConfig appConfig = AppConfig.getInstance();
            // Tells the helper which directions the config allows, matching the correction made in
            // setRequest.
            helper.setDirectionsAvailable(appConfig.isStationTableDeparture(), appConfig.isStationTableArrival());
            requestHelper = helper;
            departureHelper = helper;
        } else {
            requestHelper = null;
            departureHelper = null;
        }
    }

    /**
     * Loads the saved start station from the preferences
     */
    private Location2 loadStartLocation() {
        String savedStation = storage.get("station");
        Location2 location = null;
        // With STATION_TABLE_HIDE_START_LOCATION set nothing is looked up. In that case, or when
        // the saved name is not in LocationCache, the stored key is removed below.
        if (!AppConfig.getInstance().getBoolean("STATION_TABLE_HIDE_START_LOCATION", false)) {
            location = LocationCache.getCachedLocation(savedStation);
        }
        if (location == null) {
            storage.remove("station");
        }
        return location;
    }

    final void updateStartStation() {
        if (startInput != null) {
            // StartStationUpdater touches views, so it is posted to the UI thread. Without
            // startInput there is nothing to update.
            runOnUiThread(new StartStationUpdater(this));
        }
    }

    private void saveStartStation() {
        // Only stations that LocationCache can find by name are saved, because loadStartLocation
        // looks them up again by that name.
        if (request.getStation() != null && LocationCache.getCachedLocation(request.getStation().getName()) != null) {
            storage.put("station", request.getStation().getName());
        }
    }

    private DateTime createSearchTime(boolean initial) {
        // A null result means now mode. With REQUEST_NOW_SETS_NOW_MODE (default true) the result
        // starts as null, and an initial call ignores any saved time; otherwise it starts at the
        // current time. Example: a non-initial call, a saved time T and both current-time flags
        // off returns T.
        boolean selectNow = AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
        DateTime dateTime = selectNow ? null : new DateTime();

        String savedTime = selectNow && initial ? null : storage.get("time");
        // REQUEST_ON_START_SET_CURRENT_SEARCH_TIME discards any saved time, so the starting value
        // is returned. A stored value that is not a number makes Long.parseLong throw below.
        if (savedTime != null && !AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)) {
            DateTime currentTime = new DateTime();
            // With this flag a saved time later than now is kept, and one at or before now is
            // replaced by the current time.
            if (AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)) {
                DateTime savedTimeObj = new DateTime().setMillis(Long.parseLong(savedTime));
                if (savedTimeObj.getTimestamp() > currentTime.getTimestamp()) {
                    dateTime = savedTimeObj;
                } else {
                    dateTime = currentTime;
                }
            } else {
                // The current-time object is reused and set to the saved millis.
                currentTime.setMillis(Long.parseLong(savedTime));
                dateTime = currentTime;
            }
        }
        return dateTime;
    }

    private void saveSearchTime() {
        // A null time (now mode) removes the key, so the next createSearchTime cannot restore an
        // old time.
        if (requestHelper.getTime() != null) {
            String savedTime = String.valueOf(requestHelper.getTime().getMillis());
            storage.put("time", savedTime);
        } else {
            storage.remove("time");
        }
    }

    final void refreshRequestHelper() {
        if (requestHelper != null) {
            requestHelper.refresh();
        }
    }

    private void saveDepartureFlag() {
        // Stored as the text true or false and read back with Boolean.parseBoolean in
        // readDepartureFlag.
        storage.put("departure", "" + request.isDeparture());
    }

    private void resetPanel() {
        // Posted to the UI thread like the other updaters.
        runOnUiThread(new ResetPanelUpdater(this));
    }

    private boolean readDepartureFlag(boolean initial) {
        // The saved flag counts only after the first request in the process. On the first call, or
        // when no flag is stored, departures (true) are the default.
        if (!initial && storage.contains("departure")) {
            return Boolean.parseBoolean(storage.get("departure"));
        }
        return true;
    }

    /**
     * Acts as a container method that updates all relevant UI elements.
     */
    final void refreshAll() {
        // Each step reads the current request. resetPanel, updateStartStation and
        // updateOptionsDescription post their work to the UI thread, while refreshRequestHelper
        // and updateNowButton run immediately.
        refreshRequestHelper();
        resetPanel();
        updateStartStation();
        updateOptionsDescription();
        updateNowButton();
    }

    private void updateNowButton() {
        // The now button appears only when a fixed time is set; a null time already means now.
        ViewUtils.setVisible(nowButton, request.getTime() != null);
    }

    final void updateOptionsDescription() {
        runOnUiThread(new OptionDescriptionUpdater(this));
    }

    public StationBoardRequest getRequest() {
        // Returns an object rebuilt from the serialized request instead of the field. Changes
        // therefore need setRequest to take effect on the screen.
        return RequestParams.parseRequest(StationBoardRequest.class, request.serialize());
    }

    public void searchDepartures() {
        startRequest(false);
    }

    public void searchArrivals() {
        startRequest(true);
    }

    private void startRequest(boolean arrivals) {
        trackRequest();

        // The task gets a rebuilt request and runs on a new background thread. It reports to
        // ResultRefreshListener together with the arrivals flag.
        DepartureTask task = new DepartureTask(talnolorContext, getRequest(),
                new ResultRefreshListener(this, arrivals), this, "departure");
        new Thread(task).start();
    }

    /**
     * Sends tracking information about a station board request.
     */
    private void trackRequest() {
        // TrackingParamProvider supplies the event's properties.
        TrackingManager.trackEvent("stationboard-request", new TrackingParamProvider(this));
    }

    private void setupListeners() {
        searchButton.setOnSearchListener(new SearchToggleListener(this));
        if (startInput != null) {
            startInput.setOnClickListener(new StationHintClickListener(this));
        }
        if (nearbyButton != null) {
            nearbyButton.setOnClickListener(new NearbyStationsClickListener(this));
        }
        if (nowButton != null) {
            nowButton.setOnClickListener(new NowClickListener(this));
        }

        // One listener instance is shared by all options controls, including taps on the
        // description view.
        OptionsClickListener optionsClickListener = new OptionsClickListener(this);
        if (optionsToggle != null) {
            optionsToggle.setOnClickListener(optionsClickListener);
        }
        if (optionsTextButton != null) {
            optionsTextButton.setOnClickListener(optionsClickListener);
        }
        if (optionsComplexButton != null) {
            optionsComplexButton.setOnClickListener(optionsClickListener);
        }

        if(optionDescription != null) {
            optionDescription.setOnClickListener(optionsClickListener);
            // The reset link in the description gets its own listener, which keeps only station,
            // time and direction.
            optionDescription.setResetClickListener(new ResetRequestClickListener(this));
        }
    }

    /**
     * Shows a LocationSearchScreen to the user.
     */
    final void showSearchDialog() {
        // Search results go to locationPicker with code 300. They are limited by filter id 1 but
        // not restricted to stations.
        LocationSearchScreen sc = new LocationSearchScreen(talnolorContext, this, locationPicker, 300).setFilterIds
                (new int[] { 1 }).setStationsOnly(false);
        talnolorContext.getApp().showScreen(sc, this, 7);
    }

    /**
     * Shows the StationTableOptionsScreen to the user.
     */
    final void showOptionsScreen() {
        // show options screen
        StationTableOptionsScreen sc = new StationTableOptionsScreen(talnolorContext, this, this);
        talnolorContext.getApp().showScreen(sc, this, 7);
        // The description is posted for refresh right after the options screen is shown.
        updateOptionsDescription();
    }

    @Override
    public void setTime(DateTime time) {
        // The request helper calls this as time source. The time goes straight into the request,
        // and the now button's visibility is updated to match.
        request.setTime(time);
        this.updateNowButton();
    }

    @Override
    public DateTime getTime() {
        return request.getTime();
    }
}
