/*
 * Shows the arrival or departure board of one station as a list with header, footer, product
 * filter, options overlay and optional live map, filled by a lazily created DepartureRequest with
 * a RequestCallback as listener. User-started loads pass through startRequest, which sets loading
 * and clears requestNeeded, while UI work is queued as runnables that read this fragment's
 * package-visible fields: the state runnable switches between loading view, list and empty text,
 * and the error runnable releases the flags. While resumed, a Timer task posts list refreshes and,
 * with an auto-refresh interval configured, starts background reloads marked by refreshPending.
 * postUpdate does nothing until onCreateView has set rootView, and setPaused expects a preceding
 * setResumed.
 */
package de.talnolor.ui.stationtable.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.Message3;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.stationboard.DepartureRequest;
import de.talnolor.data.request.stationboard.DepartureRequests;
import de.talnolor.data.request.stationtable.RefreshableRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.storage.AppStorage;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.TabRefreshable;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.adapter.SimpleAdapter2;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.stationtable.adapter.ArrivalListAdapter;
import de.talnolor.ui.stationtable.adapter.DepartureListAdapter;
import de.talnolor.ui.stationtable.screen.StationTableCallback;
import de.talnolor.ui.stationtable.screen.StationTablePage;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.ErrorMessageResolver;
import de.talnolor.utils.FlightInfoSupport;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.NoteFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.Date;
import java.util.Timer;

public class StationTableResultFragment extends StationTablePage implements TabRefreshable, StationTableCallback {
    /**
     * Created anew in each setResumed and cancelled and cleared in setPaused, so it is null while
     * paused.
     */
    @Nullable
    private Timer refreshTimer;
    private TextView noteText;
    private TextView legendText;

    private StationTableDateEntryView dateEntryView;
    View dividerTop;
    boolean scrollOnShow = false;

    FilterHost productFilter;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Loaded from config and preferences in the constructor; showDate also decides which list
     * adapter bindList installs.
     */
    boolean showDate;
    boolean showTime;

    ListView stationList;
    private CustomListView lowerMessageList;

    /**
     * Once set, takes precedence over the direction-specific no-results text in updateEmptyText.
     */
    CharSequence errorMessage;
    Button laterButton;

    LocationHeadlineView headline;

    StationTableCallback listener;

    View downloadP2wButton;
    View updateP2wButton;

    OptionDescriptionView optionsDescription;
    View offlineButton;
    private TextView offlineText;
    TextView emptyText;

    View loadingView;

    ViewGroup rootView;

    DepartureListAdapter departureAdapter;
    ArrivalListAdapter arrivalAdapter;

    StopTable tableData;
    StationBoardRequest requestParams;
    DepartureRequest request;

    /**
     * True from the start of a load until its end or failure; while set, requestRefresh,
     * requestRefreshIfIdle and the plain reload branch of reloadData start nothing.
     */
    boolean loading;
    /**
     * Starts true and is cleared by startRequest; requestRefresh only acts while it is set,
     * requestRefreshIfIdle only once it is clear.
     */
    boolean requestNeeded;
    /**
     * Marks a background reload started by requestRefreshIfIdle; the error runnable clears it
     * without showing any message for it.
     */
    boolean refreshPending;
    boolean scrollFlag;

    /**
     * Set by prepareWithoutView; hides both p2w buttons in updateButtons.
     */
    boolean standalone;
    boolean fullScreen = false;
    boolean filterEnabled = false;
    boolean useProductBar;
    boolean showDayOfSearch;
    boolean showRemarks;

    StationTableOverviewOptions overviewOptions;

    /**
     * Product bitmask saved from the filter in onDestroyView and pushed back into it by bindFilter
     * and updateOptions when the view is rebuilt.
     */
    int selectedProducts;

    private ScreenStateController stateController;

    @Nullable
    TalnolorFragment parentScreen;
    @Nullable
    TalnolorFragment rootScreen;

    GenericAdapter<Message3> headerAdapter;
    GenericAdapter<Message3> headerInfoAdapter;
    GenericAdapter<Message3> footerAdapter;

    /**
     * The timer task reloads once this value plus the configured interval is not later than
     * TimeProvider's current time.
     */
    long lastRefreshTime;

    @Nullable
    private BasicMapScreen mapScreen;

    /**
     * Survives view destruction, so onCreateView can show the live map again.
     */
    volatile boolean mapShown;

    public StationTableResultFragment(@NonNull AppEnvironment talnolorContext, @Nullable TalnolorFragment parentScreen,
                                      @Nullable TalnolorFragment rootScreen, @NonNull StationBoardRequest requestParams) {
        super(talnolorContext);

        AppConfig config = AppConfig.getInstance();
        // Rejects a board direction the configuration does not allow, before any field is set.
        if (requestParams.isDeparture() && !config.isStationTableDeparture()) {
            throw new IllegalArgumentException("Departure tables not allowed in this configuration.");
        }

        if (!requestParams.isDeparture() && !config.isStationTableArrival()) {
            throw new IllegalArgumentException("Arrival tables not allowed in this configuration.");
        }

        this.parentScreen = parentScreen;
        // Without a given root screen the fragment acts as its own root.
        this.rootScreen = rootScreen == null ? this : rootScreen;
        this.requestParams = requestParams;

        requestNeeded = true;
        lastRefreshTime = 0;

        boolean showResultFilter = config.getBoolean("ENABLE_STATION_TABLE_RESULT_FILTER", true);
        // The product bar needs both the BAR filter type and the result filter switch; otherwise
        // bindFilter uses the options overlay as filter.
        useProductBar = "BAR".equals(config.getStringOrNull("STATION_TABLE_PRODUCT_FILTER_TYPE")) && showResultFilter;

        stateController = new ScreenStateController(this, showResultFilter);
        setStateController(stateController);

        // List adapters are created here rather than with the view, so they outlive onDestroyView,
        // which only swaps an empty adapter into the list.
        departureAdapter = new DepartureListAdapter(talnolorContext, new AdapterCallback(this));
        arrivalAdapter = new ArrivalListAdapter(talnolorContext, new AdapterCallback(this));

        // With message tags, header, header info and footer each read their own message container;
        // otherwise headerInfoAdapter stays null and bindHeadline passes null for it.
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            final MessageMapping messageMapping = MessageMapping.getInstance(this.talnolorContext.getContext());
            headerAdapter = new ItemListAdapter<>(getContext(), messageMapping
                    .getContainer("StationBoardHeader"), null);
            headerInfoAdapter = new ItemListAdapter<>(getContext(), messageMapping
                    .getContainer("StationBoardHeaderInfo"), null);
            footerAdapter = new ItemListAdapter<>(getContext(), messageMapping
                    .getContainer("StationBoardFooter"), null);
        } else {
            headerAdapter = new SimpleAdapter2<>(getContext(), null);
            footerAdapter = new SimpleAdapter2<>(getContext(), null);
        }

        // Fills showDate and showTime, which onCreateView needs for the options overlay and the
        // adapter choice.
        loadDisplayOptions();
    }

    /**
     * Call this method before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)};
     */
    public void prepareWithoutView() {
        // Does nothing unless flight info support is enabled.
        if (!FlightInfoSupport.isEnabled()) return;

        if (getView() != null) {
            throw new IllegalStateException("Rufe diese Methode noch vor onCreateView() auf!");
        }
        // Standalone mode hides the p2w buttons and turns the date off before bindList chooses its
        // adapter.
        standalone = true;
        showDate = false;
        // With no root view yet, the filter is bound inside the state controller's filter group.
        bindFilter(stateController.filterGroup);

        departureAdapter.prepare();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the container only supplies layout parameters and, in
        // bindHeadline, the window whose shared headline is looked up.
        rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_stationtable_result, container, false);
        loadingView = rootView.findViewById(R.id.list_empty_loading);
        emptyText = rootView.findViewById(R.id.list_empty);
        optionsDescription = rootView.findViewById(R.id.options_description);
        overviewOptions = rootView.findViewById(R.id.opts_overlay);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_stations);
        if (swipeRefresh != null) {
            // Pull-to-refresh only for the hybrid or pull-to-refresh configuration and a
            // non-offline search method; the state runnable locks it during loads.
            swipeRefresh.setEnabled(AppConfig.getInstance().isHybridOrPullToRefresh() && isOnline());
            swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
            ViewUtils.styleRefreshLayout(swipeRefresh);
        }

        // overviewOptions is already found at this point, since bindFilter may use it as the
        // product filter.
        bindHeadline(container);
        bindFilter(rootView);

        // Runs after both bindings because it writes to overviewOptions and productFilter.
        updateOptions();
        overviewOptions.setConfig(AppConfig.getInstance());

        offlineText = rootView.findViewById(R.id.text_offline);
        offlineButton = rootView.findViewById(R.id.button_search_offline);

        // Must precede bindListeners, which sets listeners on the list and on the later button
        // found in the footer.
        bindList(inflater, rootView, showDate);
        postStateUpdate();

        bindListeners();

        // Restores a live map that was showing before the view was destroyed.
        if (mapShown)
            showLiveMap();

        // Remove view from layout if map is not needed
        if (AppConfig.getInstance().isLiveMapDisabled()) {
            View liveMapFragment = rootView.findViewById(R.id.fragment_stationtable_livemap);
            if (liveMapFragment != null)
                rootView.removeView(liveMapFragment);
        }

        return rootView;
    }

    void bindHeadline(ViewGroup container) {
        // Full-screen mode uses the fragment's own headline; otherwise the headline is looked up
        // in the window's root view. With neither available, headline keeps its earlier value.
        if (fullScreen && rootView != null) {
            headline = rootView.findViewById(R.id.location_head);
        } else if (container != null) {
            headline = container.getRootView().findViewById(R.id.root_location_head);
        }

        // Message adapters reach the headline only when the board is the main screen or filtering
        // is on.
        if ((fullScreen || filterEnabled) && headline != null) {
            headline.setMessageAdapters(headerAdapter, headerInfoAdapter);
        }

        if (headline != null) {
            headline.setOnFavoriteClickListener(new FavoriteClickListener(this));
            if (AppConfig.getInstance().isStationTableInfo()) {
                headline.setOnNameClickListener(new NameClickListener(this));
            }
        }
    }

    private void bindFilter(ViewGroup container) {
        // Without the product bar the options overlay is the filter; with it, only full-screen
        // mode builds a bar filter, and in other cases productFilter keeps whatever
        // setProductFilter injected.
        if (!useProductBar) {
            productFilter = overviewOptions;
        } else if (fullScreen) {
            ProductFilterBar bar = container.findViewById(R.id.check_products_filter);
            if (bar != null) {
                // Restores the saved selection before wrapping the bar in a listener.
                bar.setSelectedProducts(selectedProducts);
                productFilter = new FilterListener(this, bar);
            }
        }

        dividerTop = container.findViewById(R.id.divider_top_of_product_subitems);
    }

    private void bindList(LayoutInflater inflater, View container, boolean requestShowsDate) {
        stationList = container.findViewById(R.id.list_station);

        // Footer and header are inflated without a parent and added before setAdapter, which older
        // ListView versions require.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.haf_view_stationtable_overview_footer, null);
        lowerMessageList = footer.findViewById(R.id.rt_lower_message_list);
        if (lowerMessageList != null)
            lowerMessageList.setAdapter(footerAdapter);

        dateEntryView = container.findViewById(R.id.text_connection_date);
        noteText = footer.findViewById(R.id.text_note);
        legendText = footer.findViewById(R.id.text_legend);

        laterButton = footer.findViewById(R.id.button_later);
        downloadP2wButton = footer.findViewById(R.id.button_download_p2w);
        updateP2wButton = footer.findViewById(R.id.button_update_p2w);

        stationList.addFooterView(footer);
        stationList.addHeaderView(inflater.inflate(R.layout.haf_view_stationtable_overview_header, null));
        // showDate true installs the arrival adapter, false the departure adapter.
        stationList.setAdapter(requestShowsDate ? arrivalAdapter : departureAdapter);

        // Dividers are dropped when the resource flag turns them off.
        if (!getResources().getBoolean(R.bool.haf_dividers_enabled)) {
            stationList.setDivider(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // detach the result adapters from the list
        stationList.setAdapter(new ArrayAdapter<>(talnolorContext.getContext(), 0, new Void[0]));

        // Keeps the filter's current selection for the next view.
        if (productFilter != null) {
            selectedProducts = productFilter.getSelectedProducts();
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // The departure adapter is reset and a regular update posted before the timer starts, so
        // the list is rebuilt right away rather than at the next full minute.
        departureAdapter.reset();
        refreshNow();
        startAutoRefresh();
        if (headline != null) {
            headline.refresh();
        }
        // Full-screen boards are tracked here; tab boards are tracked in setUserVisibleHint when
        // they become visible.
        if (fullScreen && requestParams != null) {
            trackOverview();
        }
    }

    private void trackOverview() {
        if (requestParams.isDeparture()) {
            TrackingManager.trackScreen(getActivity(), "stationboard-overview-departures");
        } else {
            TrackingManager.trackScreen(getActivity(), "stationboard-overview-arrivals");
        }
    }

    private void startAutoRefresh() {
        // The config value is in seconds; 0 turns reloads off, but the timer still runs to refresh
        // the list. The period is a quarter of min(20 s, interval), or of 60 s with no interval:
        // 30 s gives 20000 / 4 = 5000 ms, 0 gives 60000 / 4 = 15000 ms.
        long interval = 1000 * (long) AppConfig.getInstance().getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0);
        long updateInterval = interval > 0 ? Math.min(20 * 1000, interval) : 60 * 1000;
        refreshTimer = new Timer();
        // The first run is at the next full minute by integer division: now = 125000 ms gives
        // (185000 / 60000) * 60000 = 180000.
        refreshTimer.schedule(new StationTableRefreshTask(this, interval),
                new Date(60 * 1000 * ((System.currentTimeMillis() + 60 * 1000) / (60 * 1000))),
                updateInterval / 4);
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen mapScreen) {
        // Expects the request to have a location; its point is shown as a one-point route zoomed
        // to fit.
        mapScreen.showLayer(new RouteLayer().setZoomToFit(true).setPoints(new GeoPoint[]{requestParams.getLocation().getGeoPoint()}));
        return true;
    }

    @Override
    public void setPaused() {
        super.setPaused();
        // refreshTimer is only non-null after setResumed, so a pause must follow a resume.
        refreshTimer.cancel();
        refreshTimer = null;

        if (headline != null) {
            headline.pause();
        }
    }

    final void updateHeader() {
        // Allgemeine Hinweise, entsprechend des gewaehlten Tages
        if (noteText != null) {
            noteText.setText(TalnolorTextFormatter.formatGeneralNotes(getContext()));
        }
    }

    final void updateNote() {
        if (legendText != null) {
            CharSequence result = "";

            // The day-of-search note needs both the option and the date shown; the remark note
            // needs both remarks and time shown.
            if (showDayOfSearch && showDate) {
                result = NoteFormatter.getDayOfSearchNote(getContext()) + getContext().getString(R.string.haf_note_day_of_search);
            }

            if (showRemarks && showTime) {
                // A newline separates the notes only when the first is present: both give
                // "day\nremarks", remarks alone give "remarks".
                result = TextUtils.concat(
                        result,
                        !TextUtils.isEmpty(result) ? "\n" : "",
                        NoteFormatter.getRemarkNote(getContext())
                );
            }

            legendText.setText(result);
            // An empty legend is removed from the layout entirely.
            legendText.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows or hides the date entry and sets the search date on it.
     */
    final void updateDateEntry() {
        if (dateEntryView != null) {
            dateEntryView.setVisibility(showDate ? View.VISIBLE : View.GONE);

            // Falls back to the current date when there are no params or no date.
            DateTime date = requestParams != null && requestParams.getDate() != null ? requestParams.getDate() : new DateTime();

            String day = TalnolorTextFormatter.formatDateWithStyle(talnolorContext.getContext(), date, true, DateFormatStyle.NORMAL);
            dateEntryView.setDate(day);
        }
    }

    final void postUpdate(boolean isRefresh) {
        // Dropped before onCreateView has set rootView; isRefresh is true for timer ticks and
        // false for resume and filter enabling.
        if (rootView != null) {
            runOnUiThread(new StationTableUpdateRunnable(this, isRefresh));
        }
    }

    private void refreshNow() {
        postUpdate(false);
    }

    final void postStateUpdate() {
        runOnUiThread(new StationTableStateRunnable(this));
    }

    final void applyProductFilterData() {
        if (productFilter == null) return;
        // SERVER and any unknown value leave the filter's offered products as they are.
        switch (AppConfig.getInstance().getString("STATION_TABLE_PRODUCT_FILTER_DATA", "SERVER")) {
            case "DYNAMIC":
                applyDynamicProducts();
                break;
            case "FIXED":
                applyFixedProducts();
                break;
            case "SERVER":
            default:
                break;
        }
    }

    private void applyDynamicProducts() {
        if (tableData == null)
            return;

        int products = 0;
        // OR of all rows' product bits plus the current selection, so a selected product stays
        // offered even if no row has it: rows 0b0011 and 0b0100 with selection 0b1000 give 0b1111.
        for (int i = 0; i < tableData.getCount(); i++) {
            products |= tableData.getRow(i).getProducts();
        }

        products |= productFilter.getSelectedProducts();
        productFilter.setAvailableProducts(products, R.array.haf_prodgroups_default);
    }

    private void applyFixedProducts() {
        // All bits set offer every product group of the station table result list.
        productFilter.setAvailableProducts(Integer.MAX_VALUE, R.array.haf_prodgroups_stationtable_result);
    }

    final void updateOfflineHint() {
        if (offlineText != null) {
            boolean isOffline = isOfflineHybrid();
            // Shown only when idle and holding offline data in hybrid mode; tableData is non-null
            // whenever isOffline is true, so the message lookup has data.
            offlineText.setVisibility(!loading & isOffline ? View.VISIBLE : View.GONE);
            if (isOffline) {
                offlineText.setText(TalnolorTextFormatter.formatOfflineHint(getContext(), tableData.getMessage()));
            }
        }
    }

    private boolean isOfflineHybrid() {
        return (AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID
                && tableData != null && tableData.isOfflineData());
    }

    final void updateButtons() {
        // Offering p2w needs no offline-data mode, a p2w server and a request that supports it;
        // both buttons also need an idle board, a refreshable request and non-standalone mode.
        boolean downloadAllowed = !AppConfig.getInstance().isUseOfflineData()
                && AppConfig.getInstance().hasP2wServer()
                && requestParams.supportsP2w();
        if (downloadP2wButton != null) {
            // Download shows while the refreshable request is not loading, update only while it
            // reports being up to date.
            boolean visible = !loading
                    && downloadAllowed
                    && getRefreshableRequest() != null
                    && !getRefreshableRequest().isLoading()
                    && !standalone;
            downloadP2wButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (updateP2wButton != null) {
            boolean visible = !loading
                    && downloadAllowed
                    && getRefreshableRequest() != null
                    && getRefreshableRequest().isUpToDate()
                    && !standalone;
            updateP2wButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateOptions() {
        // Mirrors showTime to the remarks row and showDate to the date row of the overlay, which
        // must already be found by onCreateView.
        if (showTime) {
            overviewOptions.showRemarks();
        } else {
            overviewOptions.hideRemarks();
        }

        if (showDate) {
            overviewOptions.showDate();
        } else {
            overviewOptions.hideDate();
        }

        if (productFilter != null) {
            productFilter.setSelectedProducts(selectedProducts);
        }

        updateOptionsMenu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !fullScreen && requestParams != null) {
            // prevent tracking for invisible tabs
            trackOverview();
        }
    }

    @Override
    public synchronized void refresh() {
        // Creates the request on first use; later calls refresh the same request object.
        ensureRequest();

        RefreshableRequest request = getRefreshableRequest();
        // When getError(false) reports the device offline and getError(true) still has data, the
        // offline fallback hint is shown before loading.
        if (request != null
                && request.getError(false).getErrorCode() == ErrorCode.DEVICE_OFFLINE
                && request.getError(true).hasData()) {
            String offlineHint = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
            talnolorContext.getApp().showMessage(offlineHint, false);
        }

        // Loading state is posted and requestNeeded cleared before the request is refreshed.
        startRequest();
        this.request.refresh();
    }

    /**
     * Starts a request if the station table is currently not loading.
     */
    synchronized final void requestRefreshIfIdle() {
        // Acts only after a first request and while idle. Unlike refresh, it skips startRequest,
        // so no loading state is posted and the list stays visible; refreshPending lets a failure
        // pass silently and makes reloadData only post the loading state.
        if (!requestNeeded && !loading) {
            ensureRequest();

            loading = true;
            refreshPending = true;
            request.refresh();
        }
    }

    private void startRequest() {
        // Params are required; the loading state is posted and the empty text hidden at once.
        if (requestParams == null)
            throw new IllegalStateException("Zuerst die RequestParams setzen mit setRequestParams() !");
        loading = true;
        requestNeeded = false;

        TrackingManager.trackEvent("StationTableRequest");

        postStateUpdate();
        ViewUtils.setVisible(emptyText, false);
    }

    @Nullable
    final RefreshableRequest getRefreshableRequest() {
        // Null when no request exists yet or the request is not a RefreshableRequest.
        return request instanceof RefreshableRequest ? (RefreshableRequest) request : null;
    }

    private void ensureRequest() {
        // Creates the request once from requestParams and attaches the callback; later calls keep
        // it.
        if (request == null) {
            request = DepartureRequests.create(getContext(), requestParams);
            request.setListener(new RequestCallback(this));
        }
    }

    @Override
    public synchronized void refreshOnline() {
        final AppSettings settings = AppSettings.getInstance();

        // Offline search mode takes the plain refresh. Otherwise a stored error with a message is
        // shown instead of loading, and a request that is not refreshable starts nothing.
        if (settings.getSearchMethod() == SearchMethod.OFFLINE)
            refresh();
        else {
            ensureRequest();

            if (getRefreshableRequest() != null) {
                RequestError error = getRefreshableRequest().getError(true);
                if (error.hasMessage()) {
                    String errorMsg = ErrorMessageResolver.formatErrorInfo(talnolorContext.getContext(), error);
                    talnolorContext.getApp().showMessage(errorMsg, false);
                } else {
                    startRequest();
                    request.refresh();
                }
            }
        }
    }

    public synchronized void requestRefresh(boolean online) {
        // Acts only while requestNeeded is set and nothing is loading; startRequest clears
        // requestNeeded, so a second call after a started load does nothing.
        if (requestParams == null)
            throw new IllegalStateException("Zuerst die RequestParams setzen mit setRequestParams() !");
        if (requestNeeded && !loading) {
            if (online) refreshOnline();
            else refresh();
        }
    }

    private void bindListeners() {
        // laterButton is used without a null check, so the footer layout must contain it; the
        // other views may be absent.
        stationList.setOnItemClickListener(new ItemClickListener(this));
        laterButton.setOnClickListener(new LaterClickListener(this));

        ButtonClickListener p2wlistener = new ButtonClickListener(this);
        if (downloadP2wButton != null)
            downloadP2wButton.setOnClickListener(p2wlistener);
        if (updateP2wButton != null)
            updateP2wButton.setOnClickListener(p2wlistener);

        if (offlineButton != null)
            offlineButton.setOnClickListener(new LiveMapClickListener(this));
        if (productFilter != null)
            productFilter.setOnFilterChangedListener(new FilterChangeListener(this));

        overviewOptions.setCallback(new OverviewOptionsCallback(this));
    }

    private void loadDisplayOptions() {
        AppConfig config = AppConfig.getInstance();

        // Only with display options configured: defaults come from config, then a stored
        // two-character mode overrides them.
        if (config.hasDisplayOptions()) {
            showDate = config.isShowDateByDefault();
            showTime = config.isShowTimeByDefault();
            String storedMode = AppStorage.getPreferences("stboardmodus").get("stboardmodus");
            // A missing or one-character value keeps the defaults.
            if (storedMode == null || storedMode.length() < 2)
                return;

            try {
                // Both digits are parsed before either flag is set, so any parse failure keeps
                // both defaults. First digit 2 turns time on, second digit 4 turns date on: "25"
                // gives time on and date off.
                int timeDigit = Integer.parseInt(storedMode.substring(0, 1));
                int dateDigit = Integer.parseInt(storedMode.substring(1, 2));

                showTime = (timeDigit == 2);
                showDate = (dateDigit == 4);
            } catch (Exception e) {
                // ignore;
            }
        }
    }

    final void saveDisplayOptions() {
        // Writes the format loadDisplayOptions reads, 2 or 3 for time and 4 or 5 for date: time
        // off and date on gives "34".
        String mode = "" + (showTime ? 2 : 3) + (showDate ? 4 : 5);
        AppStorage.getPreferences("stboardmodus").put("stboardmodus", mode);
    }

    void showError(CharSequence message) {
        // Loading and scroll-on-show are cleared and the state update posted before the error
        // runnable, which chooses between empty text and a toast.
        scrollOnShow = false;
        loading = false;
        postStateUpdate();
        runOnUiThread(new StationTableErrorRunnable(this, message));
    }

    final void updateEmptyText() {
        // A stored error message wins over the direction-specific no-results text.
        CharSequence text = errorMessage != null
                ? errorMessage
                : talnolorContext.getContext().getResources().getString(requestParams.isDeparture()
                ? R.string.haf_no_departures
                : R.string.haf_no_arrivals);

        if (emptyText != null)
            emptyText.setText(text);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        // Enabling posts a regular update and a state update so the filter and the headline
        // adapters appear; disabling only clears the flag.
        filterEnabled = enabled;
        if (enabled) {
            postUpdate(false);
            postStateUpdate();
        }
    }

    @Override
    public void enableFilter() {
        // Sets the flag without posting any update, unlike setFilterEnabled(true).
        filterEnabled = true;
    }

    /**
     * Injects an external filter. Overrides the default filter strip.
     */
    public void setProductFilter(FilterHost productFilter) {
        this.productFilter = productFilter;
    }

    final void updateListVisibility(boolean isEmpty) {
        // An empty board hides the list, and also the filter and its divider when the filter
        // belongs to this screen.
        if (isEmpty) {
            updateEmptyText();

            ViewUtils.setVisible(emptyText, true);
            ViewUtils.setVisible(stationList, false);
            if (productFilter != null && (fullScreen || filterEnabled)) {
                productFilter.setFilterVisibility(View.GONE);
                ViewUtils.setVisible(dividerTop, false);
            }
        } else {
            // update auto-scroll feature
            if (stationList != null && scrollOnShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                stationList.smoothScrollToPositionFromTop(0, 0, 1);
            }

            ViewUtils.setVisible(emptyText, false);
            ViewUtils.setVisible(stationList, true);
            // The filter reappears unless its type is DISABLED; the top divider shows only with
            // the product bar.
            if (productFilter != null && (fullScreen || filterEnabled) && !"DISABLED".equals(AppConfig.getInstance().getStringOrNull("STATION_TABLE_PRODUCT_FILTER_TYPE"))) {
                productFilter.setFilterVisibility(View.VISIBLE);
                ViewUtils.setVisible(dividerTop, useProductBar);
            }
        }
    }

    final void showLiveMap() {
        // Replaces whatever sits in the map container; mapShown is set afterwards and the state
        // controller refreshed so it reflects the map.
        mapScreen = createLiveMapScreen();

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_stationtable_livemap, mapScreen)
                .commit();

        mapShown = true;
        stateController.refresh();

        if (requestParams.getLocation() != null) {
            mapScreen.showLocation(requestParams.getLocation(), true);
        }
    }

    final void hideLiveMap() {
        // Needs a map created by showLiveMap; the map screen object is kept after its removal.
        getFragmentManager().beginTransaction().remove(mapScreen).commit();

        mapShown = false;
        stateController.refresh();
    }

    private BasicMapScreen createLiveMapScreen() {
        BasicMapScreen liveMap = new BasicMapScreen("livemapdepstation", talnolorContext, this);

        final Location2 location = requestParams.getLocation();
        if (location != null) {
            // An unnamed location gets the default profile before its layer is created.
            if (TextUtils.isEmpty(location.getName())) {
                location.setProfile("default");
            }
            liveMap.addLayer(liveMap.createLocationLayer(location));
            liveMap.setCenterLocation(location);
        }

        return liveMap;
    }

    /**
     * Reloads the station table data from scratch.
     */
    final synchronized void reloadData() {
        // The tracking callback marks this event with type refresh.
        TrackingManager.trackEvent("stationboard-request", new StationTableTrackingCallback(this));

        // After a background reload from requestRefreshIfIdle, only the loading state is posted;
        // requestNeeded is cleared again.
        if (refreshPending) {
            startRequest();
        } else {
            if (!loading) {
                DateTime now = new DateTime();
                DateTime searchDate = requestParams.getDate();
                // A past search date moves to now and a future one is kept: 08:00 with now 09:15
                // becomes 09:15.
                if (searchDate != null && now.getMillis() > searchDate.getMillis()) {
                    requestParams.setDate(now);
                }
                refresh();
            }
        }
    }

    public void updateOptionsMenu() {
        // Options count as visible while the overlay is expanded; the menu is then rebuilt.
        stateController.setOptionsVisible(!overviewOptions.isCollapsed());
        talnolorContext.getApp().supportInvalidateOptionsMenu();
    }

    public void setListener(StationTableCallback listener) {
        this.listener = listener;
    }

    private void setStateController(ScreenStateController stateController) {
        this.stateController = stateController;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            overviewOptions.startRefreshing();
        } else {
            overviewOptions.stopRefreshing();
        }
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            overviewOptions.enableAutoRefresh();
        } else {
            overviewOptions.disableAutoRefresh();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The comparison uses the saved selectedProducts, not the filter's current value.
        if (productFilter != null && selectedProducts != index) {
            productFilter.setSelectedProducts(index);
        }
    }

    /**
     * Loads the board once, with the configured search method.
     */
    @Override
    public void loadBoard() {
        requestRefresh(false);
    }

    /**
     * Loads the board once, online where the search method allows it.
     */
    @Override
    public void resumeAutoRefresh() {
        requestRefresh(true);
    }

    public void enableMainScreen() {
        // Read by bindHeadline, bindFilter and the visibility code, so it has to be set before
        // onCreateView for the full-screen headline and product bar.
        fullScreen = true;
    }

    final boolean isOnline() {
        // Any search method other than OFFLINE, HYBRID included, counts as online.
        return AppConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE;
    }
}
