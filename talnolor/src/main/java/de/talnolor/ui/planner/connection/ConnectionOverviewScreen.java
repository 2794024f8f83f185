/*
 * Shows the results of a connection search in a fragment, with an optional matrix timeline, header
 * and footer message lists, group tabs or expandable groups, sort options and push-notification
 * controls. The constructor fixes the grouping mode and builds the adapters. onCreateView inflates
 * and wires the views once and hands back the same root on later calls. search, searchWithCheck
 * and refresh start either a single request held in connectionRequest or a ConnectionGroupManager,
 * with one SearchRequestListener attached, and restartSearch later swaps in the request of a
 * chosen group. The helper task and listener classes are all constructed with this screen as
 * argument, and the package-private methods read the shared fields connectionList,
 * connectionRequestData and the view references.
 */
package de.talnolor.ui.planner.connection;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.ConnectionGroupMode;
import de.talnolor.app.ConsectionSubscriptionInfo;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.Channel2;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.FavoriteStore;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionDataRequest;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.ConnectionGroupManager;
import de.talnolor.data.request.download.P2wRequestLoader;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.hint.sot.SotHintController;
import de.talnolor.maps.overlays.ConnectionOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.notification.channel.ChannelUpdater;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.push2.SubscribeTask;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.planner.adapter.ConnectionListAdapter;
import de.talnolor.ui.adapter.DataListAdapter;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.adapter.SimpleListAdapter;
import de.talnolor.ui.expand.TaggedMessageClickListener;
import de.talnolor.ui.notification.push.PushIntervalScreen;
import de.talnolor.ui.planner.adapter.ExpandableConnectionAdapter;
import de.talnolor.ui.planner.matrix.MatrixConnection;
import de.talnolor.ui.planner.matrix.MatrixSection;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.view.ConnectionGroupToggleAdapter;
import de.talnolor.ui.view.ConnectionGroupToggleLayout;
import de.talnolor.ui.view.ConnectionHintView;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionSortModeAdapter;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.PenaltyEditor;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ErrorMessageResolver;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.PriceFormatter;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.PushNotificationHelper;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

public class ConnectionOverviewScreen extends TalnolorFragment implements ConnectionRequestHandler, RequestPlanner {
    Button nowButton;
    Button earlierButton;
    Button laterButton;
    Button firstButton;
    Button lastButton;
    Button pushMessagesButton;
    Button pushPauseTodayButton;
    Button pushResumeTodayButton;
    Button pushModifyButton;
    private Switch pushPauseSwitch;
    Button pushIntervalSetupButton;
    View downloadP2wView;
    View updateP2wView;
    View searchOfflineView;
    private TextView offlineTextView;
    ProgressBar scrollUpProgress;
    ProgressBar scrollDownProgress;

    TextView noteTextView;
    ViewGroup rootView;

    SwipeRefreshLayout swipeRefreshLayout;

    CustomListView connectionListView;


    CustomListView upperMessageListView;


    DataListAdapter connectionAdapter;

    GenericAdapter<ConnectionList> lowerMessageAdapter;
    ConnectionSortModeAdapter sortOptionsAdapter;

    /**
     * When true, setResumed starts a search and then clears the flag. showConnectionMessage also
     * clears it.
     */
    boolean searchPending;
    /**
     * Set by startSearch before its task is posted. While true, the p2w download and update
     * buttons stay hidden, and onMapScreenAttached shows nothing in the non-expandable modes.
     */
    boolean searchFromMap;
    int gridDayOffset;

    /**
     * Final, so the grouping chosen in the constructor holds for the whole life of the screen. It
     * is UNGROUPED whenever an interval channel was given.
     */
    final ConnectionGroupMode connectionMode;
    boolean matrixEnabled;
    boolean pushIntervalEnabled;
    /**
     * A non-null channel puts the screen into interval mode. The scroll buttons are hidden, the
     * group toggle is not used, list items become selectable and the push pause controls are
     * shown.
     */
    Channel2 intervalRequest = null;
    MatrixMenuHandler matrixController;

    /**
     * The result currently shown. It is null until results arrive, and restartSearch clears it
     * when it switches tabs.
     */
    ConnectionList connectionList;

    Connection2 selectedConnection;

    /**
     * Created anew on each resume and cancelled and nulled on pause, so at most one timer runs
     * while the screen is resumed.
     */
    private Timer refreshTimer;

    /**
     * The parameters of the last search. updateTitleAndLoad and updateMatrix dereference it, so
     * search or searchWithCheck must set it before they run.
     */
    ConnectionRequest connectionRequestData = null;

    private Preferences userPreferences;

    PenaltyEditor penaltyEditor;
    boolean penaltyEditorEnabled = false;

    // States member
    boolean hideLaterButtons;
    boolean hideEarlierButtons;

    TalnolorFragment parentScreen;

    OptionDescriptionView optionsDescriptionView;

    // views
    MatrixView matrixView;
    ViewGroup sotLegendList;
    View sotHintLayout;
    private View connectionListHeader;

    // info layout views
    ConnectionOverviewHeaderView overviewHeaderView;
    ConnectionHintView connectionHintView;

    private boolean headerHidden;


    GenericAdapter<ConnectionList> upperMessageAdapter;

    /**
     * The single running request. In grouped modes it is null until restartSearch assigns the
     * request of the selected group.
     */
    ConnectionDataRegistry connectionRequest;
    SotHintController sotHintController;
    /**
     * Set elsewhere before a scroll load. updateMatrix reads them to pick the scroll animation,
     * and onMatrixLoaded resets them afterwards.
     */
    boolean matrixScrollingLater;
    boolean matrixScrollingEarlier;
    ConnectionGroupConfigurations connectionGroupConfigurations;
    /**
     * The manager of the grouped modes, replaced by every startGroupedSearch. restartSearch takes
     * its group requests from it.
     */
    ConnectionGroupManager groupedConnectionRequest;
    private ConnectionGroupToggleLayout groupToggleLayout;
    ConnectionGroupToggleAdapter tabbedAdapter;

    /**
     * The one listener shared by the current request and the manager. Each replacement first
     * removes it from the old request, so a cancelled request can no longer report into this
     * screen.
     */
    private SearchRequestListener requestListener;
    /**
     * The map overlay for selectedConnection. It is kept after removeFromMap so that
     * onMapScreenAttached can show it again.
     */
    private ConnectionOverlay selectedMapItem;
    private ConnectionItem connectionFilter;

    public ConnectionOverviewScreen(AppEnvironment env, TalnolorFragment parentScreen, Channel2 intervalRequest) {
        super(env);

        this.parentScreen = parentScreen;
        this.intervalRequest = intervalRequest;

        // An interval channel forces UNGROUPED whatever grouping is configured.
        if (this.intervalRequest != null) {
            this.connectionMode = ConnectionGroupMode.UNGROUPED;
        }
        else {
            this.connectionMode = AppConfig.getInstance().getConnectionGroupMode();
        }

        // Holds the matrix visibility under the key "matrixVisbility", written in
        // saveMatrixVisibility and read in isMatrixVisible.
        userPreferences = AppStorage.getPreferences("ConnectionOverview");

        this.matrixEnabled = AppConfig.getInstance().getBoolean("MATRIX", false);
        this.pushIntervalEnabled = AppConfig.getInstance().isPushShowIntervalButtonInOverview();
        this.penaltyEditorEnabled = AppConfig.getInstance().getBoolean("PERL_PENALTY_EDITOR_ENABLED", false);
        // The same handler is also the menu listener. Its matrix-visible and refresh-visible state
        // is kept in step by onCreateView and toggleMatrix.
        this.matrixController = new MatrixMenuHandler(this);
        setMenuListener(matrixController);

        setTitle(getContext().getString(R.string.haf_title_conn_overview));

        // Created only in tabbed mode. setupGroupToggle and restartSearch use it only on that
        // path.
        if (connectionMode == ConnectionGroupMode.TABBED_GROUPS) {
            this.tabbedAdapter = new ConnectionGroupToggleAdapter(getContext());
        }

        // Expandable mode gets the expandable adapter. Every other mode gets a
        // ConnectionListAdapter, which clearSortState relies on when it casts connectionAdapter.
        if (connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            connectionAdapter = new ExpandableConnectionAdapter(this.talnolorContext, null);
        } else {
            connectionAdapter = new ConnectionListAdapter(getContext(), null, this.intervalRequest != null);
            // Sort buttons need tabbed mode, more than one configured sort mode and the
            // OVERVIEW_SHOW_SORT_BUTTONS flag. Otherwise sortOptionsAdapter stays null and
            // onCreateView hides the sort layout.
            if (connectionMode == ConnectionGroupMode.TABBED_GROUPS &&
                    AppSettings.getInstance().getConnectionSortModes().length > 1 &&
                    AppConfig.getInstance().getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false)) {
                sortOptionsAdapter = new ConnectionSortModeAdapter(getContext());
            }
        }

        // With tags on, both message lists get mapped item adapters. Without tags only the upper
        // adapter exists, and onCreateView then attaches no adapter to the lower list.
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            MessageMapping mapping = MessageMapping.getInstance(this.talnolorContext.getContext());
            upperMessageAdapter = new ItemListAdapter<>(getContext(), mapping.getContainer("ConnectionOverviewHeader"), null);
            lowerMessageAdapter = new ItemListAdapter<>(getContext(), mapping.getContainer("ConnectionOverviewFooter"), null);
        } else {
            upperMessageAdapter = new SimpleListAdapter<>(getContext(), null);
        }

        // Items can be selected only in interval mode.
        connectionAdapter.setSelectable(this.intervalRequest != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and wired only on the first call. Later calls reuse it and
        // keep all view state.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_overview, container, false);

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
                ViewUtils.styleRefreshLayout(swipeRefreshLayout);
            }

            // replace contentlayout (stub) depending on connection view mode
            ViewStub contentViewStub = rootView.findViewById(R.id.stub_item_content);
            // The stub is filled with the grouped list layout in expandable mode and with the
            // plain list layout otherwise. Both layouts must provide list_connection, which is
            // used below.
            if (contentViewStub != null) {
                if (connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                    contentViewStub.setLayoutResource(R.layout.haf_view_connection_overview_grouped_list);
                } else {
                    contentViewStub.setLayoutResource(R.layout.haf_view_connection_overview_list);
                }
                contentViewStub.inflate();
            }

            earlierButton = rootView.findViewById(R.id.button_earlier);
            nowButton = rootView.findViewById(R.id.button_now);
            laterButton = rootView.findViewById(R.id.button_later);
            firstButton = rootView.findViewById(R.id.button_first);
            lastButton = rootView.findViewById(R.id.button_last);
            pushMessagesButton = rootView.findViewById(R.id.button_push_ov_messages);
            pushPauseTodayButton = rootView.findViewById(R.id.button_push_ov_pausetoday);
            pushResumeTodayButton = rootView.findViewById(R.id.button_push_ov_resumetoday);
            pushModifyButton = rootView.findViewById(R.id.button_push_ov_modify);
            pushPauseSwitch = rootView.findViewById(R.id.switch_push_pause_today);
            pushIntervalSetupButton = rootView.findViewById(R.id.button_push_interval_setup);
            downloadP2wView = rootView.findViewById(R.id.button_download_p2w);
            updateP2wView = rootView.findViewById(R.id.button_update_p2w);
            searchOfflineView = rootView.findViewById(R.id.button_search_offline);
            offlineTextView  = rootView.findViewById(R.id.text_offline);

            scrollUpProgress = rootView.findViewById(R.id.progress_scroll_up);
            scrollDownProgress = rootView.findViewById(R.id.progress_scroll_down);

            noteTextView = rootView.findViewById(R.id.text_note);
            sotLegendList = rootView.findViewById(R.id.sot_legend_list);

            optionsDescriptionView = rootView.findViewById(R.id.options_description);

            ViewStub penaltyEditorSignet = rootView.findViewById(R.id.signet_penalty_editor);
            // The penalty editor needs both the config flag and the stub in the layout, and it
            // shares the connection adapter with the list.
            if (penaltyEditorEnabled && penaltyEditorSignet != null) {
                penaltyEditorSignet.setLayoutResource(R.layout.haf_signet_penalty_editor);
                penaltyEditorSignet.inflate();
                penaltyEditor = new PenaltyEditor(rootView, connectionAdapter);
            }

            if (matrixEnabled) {
                matrixView = rootView.findViewById(R.id.matrix);
            }

            // The matrix starts in the loading state until onMatrixLoaded. It is made visible only
            // if it was visible when the screen was last paused, and a visible matrix unpins the
            // top screen of a combined host.
            if (matrixView != null) {
                matrixView.setLoading(true);
                if (this.isMatrixVisible()) {
                    matrixView.setVisibility(View.VISIBLE);
                    if (getHostFragment() instanceof CombinedResultFragment) {
                        ((CombinedResultFragment) getHostFragment()).setTopScreenPinned(false);
                    }
                }
                // The controller takes the matrix's actual visibility, so the menu also matches
                // when the layout default is visible.
                matrixController.setMatrixVisible(matrixView.getVisibility() == View.VISIBLE);
            }

            connectionListView = rootView.findViewById(R.id.list_connection);
            connectionListView.setAdapter(connectionAdapter);

            // Expandable groups handle their own taps, so list item clicks are turned off.
            if (connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                connectionListView.setItemClicksDisabled(true);
            }

            connectionHintView = rootView.findViewById(R.id.connection_hint_view);

            upperMessageListView = rootView.findViewById(R.id.rt_upper_message_list);
            if (upperMessageListView != null) {
                upperMessageListView.setAdapter(upperMessageAdapter);
                upperMessageListView.setOnItemClickListener(new TaggedMessageClickListener(this.talnolorContext.getContext()));
            }

            CustomListView lowerMessageListView = rootView.findViewById(R.id.rt_lower_message_list);
            if (lowerMessageListView != null && AppConfig.getInstance().isUseTagsOnMessages()) {
                lowerMessageListView.setAdapter(lowerMessageAdapter);
            }

            connectionListHeader = rootView.findViewById(R.id.layout_connection_list_header);
            // setHeaderHidden may have run before the view existed. The stored flag is applied
            // here.
            if(headerHidden) {
                connectionListHeader.setVisibility(View.GONE);
            }

            overviewHeaderView = rootView.findViewById(R.id.connection_overview_summary_header);

            sotHintLayout = rootView.findViewById(R.id.sot_hint_layout);
            // Results that arrived before the view existed are handed to the new controller right
            // away.
            this.sotHintController = new SotHintController(talnolorContext, sotHintLayout);
            if(connectionList != null) {
                sotHintController.setConnectionList(connectionList);
            }

            // The layout must contain this view, because it is used without a null check. It is
            // hidden when sorting is not offered.
            ConnectionSortOptionsLayout sortOptionsLayout = rootView.findViewById(R.id.connection_sort_options_layout);
            if (sortOptionsAdapter != null) {
                sortOptionsLayout.setAdapter(sortOptionsAdapter);
            }
            else {
                sortOptionsLayout.setVisibility(View.GONE);
            }

            setupGroupToggle();

            // firstButton goes through setupFirstButton and lastButton through setupLastButton.
            // Both are shown only when HCI is enabled.
            setupFirstButton(firstButton);
            setupLastButton(lastButton);

            // Runs last because it reads the button and view fields found above.
            setupListeners();
        } else {
            // A retained root still attached to an old parent has to be detached first, because
            // Android refuses to add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    private void setupGroupToggle() {
        // The group toggle appears only in tabbed mode without an interval channel. Otherwise the
        // toggle and its divider are hidden.
        View divider = rootView.findViewById(R.id.divider_top_group_toggle);
        groupToggleLayout = rootView.findViewById(R.id.connection_group_toggle_layout);
        if (groupToggleLayout != null) {
            if (connectionMode == ConnectionGroupMode.TABBED_GROUPS && intervalRequest == null ) {
                groupToggleLayout.setAdapter(tabbedAdapter);
                groupToggleLayout.addSelectionListener(new ConfigSelectListener(this));
            } else {
                groupToggleLayout.setVisibility(View.GONE);
                ViewUtils.setVisible(divider, false);
            }
        }
    }

    /**
     * Stores the flag for a view created later and applies it at once if the header already
     * exists.
     */
    public void setHeaderHidden(boolean hide) {
        this.headerHidden = hide;
        if (connectionListHeader != null) {
            connectionListHeader.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True for every search method other than OFFLINE, HYBRID included.
     */
    final boolean isOnlineSearchAvailable() {
        return AppConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE;
    }

    @Override
    public void setResumed() {
        super.setResumed();

        TrackingManager.trackScreen(getActivity(), "connection-overview");
        ReviewManager.getInstance(getContext()).recordEvent(2);

        // announceForAccessibility exists only from API 16, the JELLY_BEAN level, so older devices
        // skip the spoken loading notice.
        if (connectionRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            connectionListView.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }

        // The views are refreshed before any pending search starts.
        scheduleRefresh();
        if (searchPending) {
            this.startSearch(true, ConnectionInfo.SEARCH);
            searchPending = false;
        }

        // The first refresh task runs at once and then repeats every 10000 milliseconds until
        // setPaused cancels the timer.
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this), 0, 10000);
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen mapScreen) {
        // Expandable mode always shows its content. The other modes show it only when results
        // exist and the search did not come from the map.
        boolean isShown = false;

        if (connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            isShown = true;
        }
        else if (!searchFromMap && connectionList != null) {
            isShown = true;
        }

        if (isShown) {
            if (selectedConnection != null) {
                showConnectionOnMap(selectedConnection, mapScreen);
            }

            if (selectedMapItem != null) {
                mapScreen.showOverlay(selectedMapItem, true);
            }
        }

        // True only when content is shown and an overlay exists to display.
        return isShown && selectedMapItem != null;
    }

    private void showConnectionOnMap(Connection2 con, BasicMapScreen mapScreen) {
        // When maps are disabled nothing changes, not even selectedConnection.
        if (!AppHelper.mapDisabled) {
            selectedConnection = con;

            // wenn es schon Polyline gibt, dann zunächt löschen
            if (selectedMapItem != null) {
                mapScreen.removeOverlay(selectedMapItem);
            }

            // Polyline für die aktuell ausgewählte Verbindung erzeugen
            selectedMapItem = mapScreen.addConnection(con);
        }
    }

    /**
     * Only the overlay is removed. The reference stays, so a later attach can show it again.
     */
    public void removeFromMap(BasicMapScreen mapScreen) {
        // Polylines wieder löschen
        if (selectedMapItem != null) {
            mapScreen.removeOverlay(selectedMapItem);
        }
    }

    @Override
    public void setPaused() {
        // The visibility is saved before the base pause. The timer is cancelled here and recreated
        // by setResumed, so a pause without an earlier resume would find no timer.
        saveMatrixVisibility();
        super.setPaused();

        refreshTimer.cancel();
        refreshTimer = null;
    }

    final void scheduleRefresh() {
        // Does nothing before onCreateView, because UpdateViewsTask works on the views.
        if (rootView != null) {
            runOnUiThread(new UpdateViewsTask(this));
        }
    }

    final void updatePushButtons() {
        // Interval mode shows the formatted interval and hides all four scroll buttons. A config
        // flag then chooses between a row of pause/resume buttons and a single switch.
        if (intervalRequest != null) {
            TextView tv = rootView.findViewById(R.id.text_intervall);
            tv.setVisibility(View.VISIBLE);
            tv.setText(PushNotificationHelper.formatInterval(getContext(), intervalRequest));

            if (earlierButton != null) earlierButton.setVisibility(View.GONE);
            if (laterButton != null) laterButton.setVisibility(View.GONE);
            if (firstButton != null) firstButton.setVisibility(View.GONE);
            if (lastButton != null) lastButton.setVisibility(View.GONE);

            if (AppConfig.getInstance().isPushIntervalOverviewShowButtons()) {
                pushPauseSwitch.setVisibility(View.GONE);
                rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.VISIBLE);

                // Only one of pause and resume is visible. For example, a channel paused today
                // shows resume and hides pause.
                if (intervalRequest.isPausedToday()) {
                    rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.GONE);
                    rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.GONE);
                }

            } else {
                rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
                pushPauseSwitch.setVisibility(View.VISIBLE);
                // The switch mirrors the paused state of the channel.
                pushPauseSwitch.setChecked(intervalRequest.isPausedToday());
            }

            if (pushIntervalSetupButton != null) pushIntervalSetupButton.setVisibility(View.GONE);
        } else {

            // Outside interval mode both pause controls are hidden. The setup button is made
            // visible when enabled and otherwise left as it is.
            pushPauseSwitch.setVisibility(View.GONE);
            rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
            if (pushIntervalSetupButton != null) {
                if (pushIntervalEnabled) pushIntervalSetupButton.setVisibility(View.VISIBLE);
            }
        }
    }

    final void updateOfflineText() {
        if (offlineTextView != null) {
            // The hint appears only under the HYBRID search method when the current result came
            // from offline data, and it shows the date of that data.
            boolean isOffline = AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID && connectionList != null && connectionList.isOfflineResult();
            offlineTextView.setVisibility(isOffline ? View.VISIBLE : View.GONE);
            if (isOffline) {
                offlineTextView.setText(TalnolorTextFormatter.formatOfflineHint(getContext(), connectionList.getOfflineDataDate()));
            }
        }
    }

    final void updateButtonVisibility() {

        // The p2w buttons need online search data, a p2w server and request parameters with p2w
        // enabled. Both also need a single ConnectionDataRequest, so in grouped modes they stay
        // hidden until a group request is assigned.
        boolean canRefresh = !AppConfig.getInstance().isUseOfflineData() && AppConfig.getInstance().hasP2wServer() &&
                connectionRequestData != null && connectionRequestData.isP2wEnabled();

        // die Buttons Download und Update von p2w werden hier ein- bzw. ausgeblendet
        if (downloadP2wView != null) {

            // Download is offered when the request holds no offline data yet.
            boolean showDownloadButton = !searchFromMap && canRefresh && getConnectionDataRequest() != null &&
                    !getConnectionDataRequest().hasOfflineData();

            downloadP2wView.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
        }

        if (updateP2wView != null) {

            // Update is offered when the offline data is outdated.
            boolean showUpdateButton = !searchFromMap && canRefresh && getConnectionDataRequest() != null &&
                    getConnectionDataRequest().isOfflineDataOutdated();

            updateP2wView.setVisibility(showUpdateButton ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isMatrixVisible() {
        // A missing key is not equal to "1", so the matrix starts hidden unless a visible state
        // was saved.
        return this.matrixEnabled && "1".equals(userPreferences.get("matrixVisbility"));
    }

    private void saveMatrixVisibility() {
        if (matrixView != null) {
            // The value is "1" only for VISIBLE. INVISIBLE and GONE both store "0".
            userPreferences.put("matrixVisbility", matrixView.getVisibility() == View.VISIBLE ? "1" : "0");
        }
    }

    /**
     * Grouped modes always start a new ConnectionGroupManager. Ungrouped mode builds a new request
     * from the given parameters.
     */
    @Override
    public void search(ConnectionRequest connectionRequest) {
        // Stored first, because updateTitleAndLoad reads it in every branch.
        this.connectionRequestData = connectionRequest;

        if (connectionMode != ConnectionGroupMode.UNGROUPED) {
            this.updateTitleAndLoad();
            this.startGroupedSearch();
        } else {
            this.initConnectionSearch(connectionRequest);
            // Probes the request in online mode. If that fails with DEVICE_OFFLINE and the offline
            // mode is valid, a fallback hint is shown, and the request stays in offline mode
            // because setOfflineMode(true) was the last call. In every other case it starts in
            // online mode.
            if (getConnectionDataRequest() != null && getConnectionDataRequest().setOfflineMode(false).getErrorCode() == ErrorCode.DEVICE_OFFLINE &&
                    getConnectionDataRequest().setOfflineMode(true).isValid()) {
                String offlineHint = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                talnolorContext.getApp().showMessage(offlineHint, false);
            }

            // The title and hint are updated before the request starts.
            this.updateTitleAndLoad();
            this.connectionRequest.start();
        }
    }

    private void updateTitleAndLoad() {

        // try assosciated filter for connection
        if (connectionRequestData.getScrollContext() == null && connectionRequestData.getRequestMode() == 0) {
            connectionFilter = FavoriteManager.findItem(connectionRequestData);
        }

        // inform user about loading and set listener
        if (this.connectionListView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            connectionListView.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }

        // zeigt ggf den Hinweistext
        if (connectionRequestData.isSotRequest() && connectionRequestData.getSotData() != null && connectionRequestData.getScrollContext() == null) {
            setTitle(getContext().getString(R.string.haf_sot_alternatives_head));
            AppHelper.runOnMainThread(new ShowAlternativesHintTask(this));
        } else {
            setTitle(getContext().getString(R.string.haf_title_conn_overview));
            AppHelper.runOnMainThread(new HideAlternativesHintTask(this));
        }
    }

    /**
     * Each call builds a new request from the given ConnectionRequest. A previous request is
     * cancelled and its listener removed, so only one listener is ever attached.
     */
    private void initConnectionSearch(ConnectionRequest request) {
        if (connectionRequest != null) {
            connectionRequest.removeListener(requestListener);
            connectionRequest.cancel();
        }
        connectionRequest = ConnectionRequests.createRequest(getContext(), request);
        // A fresh listener replaces the field, so the next call removes exactly the listener added
        // here.
        requestListener = new SearchRequestListener(this);
        connectionRequest.addListener(requestListener);
    }

    public void searchWithCheck(ConnectionRequest connectionRequest) {

        // The OFFLINE method skips the form check and goes through search. On the other path a
        // single request is built even in the grouped modes.
        if (AppSettings.getInstance().getSearchMethod() == SearchMethod.OFFLINE) {
            this.search(connectionRequest);
        } else {
            this.connectionRequestData = connectionRequest;
            this.initConnectionSearch(connectionRequest);

            // check request if form is correct at first
            if (getConnectionDataRequest() != null) {
                // The request is switched back to online mode before it starts below.
                RequestError formError = getConnectionDataRequest().setOfflineMode(true);
                // Form errors found in offline mode are shown as a message and the search does not
                // start.
                if (formError.hasError()) {
                    String errorText = ErrorMessageResolver.formatErrorInfo(talnolorContext.getContext(), formError);
                    talnolorContext.getApp().showMessage(errorText, false);
                }
                else {
                    // After a valid form the request is switched to online mode. If the device is
                    // offline it returns to offline mode, so a valid form always starts a search
                    // one way or the other.
                    if (getConnectionDataRequest().setOfflineMode(false).getErrorCode() == ErrorCode.DEVICE_OFFLINE) {
                        getConnectionDataRequest().setOfflineMode(true);
                    }
                    updateTitleAndLoad();
                    this.connectionRequest.start();
                }
            }
        }
    }

    final ConnectionDataRequest getConnectionDataRequest() {
        if (connectionRequest instanceof ConnectionDataRequest) {
            return (ConnectionDataRequest) connectionRequest;
        }

        return null;
    }

    /**
     * Each grouped search builds a new manager and listener. The previous manager and group
     * request are cancelled and their listener removed first, as in initConnectionSearch.
     * connectionRequest is cleared so that the single-request paths (refresh, p2w buttons, offline
     * search) see no request until restartSearch assigns a group.
     */
    private void startGroupedSearch() {
        if (groupedConnectionRequest != null) {
            groupedConnectionRequest.removeListener(requestListener);
            groupedConnectionRequest.cancel();
        }
        if (connectionRequest != null) {
            connectionRequest.removeListener(requestListener);
            connectionRequest.cancel();
        }
        if (this.connectionListView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            connectionListView.announceForAccessibility(talnolorContext.getContext().getString(R.string.haf_descr_conn_loading));
        }

        // The group configurations are read from the settings again on every grouped search.
        this.connectionGroupConfigurations = AppSettings.getInstance().getConnectionGroupConfigurations();
        this.groupedConnectionRequest = new ConnectionGroupManager(getContext(), connectionRequestData, connectionGroupConfigurations);
        requestListener = new SearchRequestListener(this);
        this.groupedConnectionRequest.addListener(requestListener);
        // Cleared before the manager starts, so nothing on the single-request paths acts on a
        // request that was just cancelled.
        connectionRequest = null;

        groupedConnectionRequest.start();
    }

    public void refresh() {
        // Every refresh is tracked before the mode is checked.
        TrackingManager.trackEvent("connection-request", new RequestTrackingParams(this));

        // In expandable mode the swipe spinner is stopped at once and the manager refreshes its
        // groups. If no manager exists yet, nothing more happens.
        if (this.connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (groupedConnectionRequest != null) {
                groupedConnectionRequest.refresh();
            }
        } else {
            // Other modes refresh the single request. Without one, for example in tabbed mode
            // before a tab is chosen, the spinner stops and a new search runs with the last
            // parameters.
            if (this.connectionRequest != null) {
                this.connectionRequest.refresh();
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                this.search(connectionRequestData);
            }
        }
    }

    void startSearch(boolean fromMap, ConnectionInfo searchDirection) {
        // The flag is set at once, before the posted task runs, so code reading it in between
        // already sees the new value.
        searchFromMap = fromMap;
        runOnUiThread(new StartSearchTask(this, fromMap, searchDirection));
    }

    void showConnectionMessage(String text) {
        // The pending flag is cleared and a plain, non-map search is started. Loading indicators
        // are then hidden on the UI thread.
        searchPending = false;
        startSearch(false, ConnectionInfo.SEARCH);

        runOnUiThread(new HideLoadingTask(this));

        // With results on screen the text appears only as a transient message, and only while the
        // screen is visible. Without results it goes into the error view.
        if (connectionList != null) {
            if (isVisible()) {
                talnolorContext.getApp().showMessage(text, false);
            }
        } else {
            runOnUiThread(new ShowErrorTask(this, text));
        }
    }

    private void setupListeners() {
        connectionListView.setOnItemClickListener(new ConnectionClickListener(this));

        // The two scroll listeners differ only in direction, true for later. The same instances
        // are reused for the matrix taps below, so the matrix edges and the buttons scroll the
        // same way.
        ScrollClickListener laterListener = new ScrollClickListener(this, true);
        ScrollClickListener earlierListener = new ScrollClickListener(this, false);
        NowClickListener nowListener = new NowClickListener(this);

        if (earlierButton != null) {
            earlierButton.setOnClickListener(earlierListener);
        }

        if (laterButton != null) {
            laterButton.setOnClickListener(laterListener);
        }

        if (nowButton != null) {
            nowButton.setOnClickListener(nowListener);
        }

        // One p2w listener serves both the download and the update view, and one push listener
        // serves all four push buttons.
        P2wClickListener p2wListener = new P2wClickListener(this);
        PushButtonClickListener pushListener = new PushButtonClickListener(this);

        if (pushMessagesButton != null) {
            pushMessagesButton.setOnClickListener(pushListener);
        }

        if (pushPauseTodayButton != null) {
            pushPauseTodayButton.setOnClickListener(pushListener);
        }

        if (pushResumeTodayButton != null) {
            pushResumeTodayButton.setOnClickListener(pushListener);
        }

        if (pushModifyButton != null) {
            pushModifyButton.setOnClickListener(pushListener);
        }

        connectionAdapter.setPushCallback(new PushClickCallback(this));

        // The tariff callback is attached only when OVERVIEW_SHOW_TARIFF_BUTTON is set.
        if (AppConfig.getInstance().getBoolean("OVERVIEW_SHOW_TARIFF_BUTTON", false)) {
            connectionAdapter.setTariffCallback(new TariffSelectListener(this));
        }

        if (pushPauseSwitch != null) {
            pushPauseSwitch.setOnCheckedChangeListener(new PauseSwitchListener(this));
        }

        if (pushIntervalSetupButton != null) {
            // Without pushIntervalEnabled the setup button gets no click listener.
            if (pushIntervalEnabled) {

                pushIntervalSetupButton.setOnClickListener(new IntervalSetupClickListener(this));
            }
        }

        if (downloadP2wView != null) downloadP2wView.setOnClickListener(p2wListener);
        if (updateP2wView != null) updateP2wView.setOnClickListener(p2wListener);
        if (searchOfflineView != null) {
            searchOfflineView.setOnClickListener(new OfflineSearchClickListener(this));
        }

        if (matrixView != null) {
            matrixView.setOnColumnTapListener(new MatrixItemListener(this));
            matrixView.setOnEarlierTapListener(new MatrixActionListener(this, earlierListener));
            matrixView.setOnLaterTapListener(new MatrixLoadListener(this, laterListener));
        }

        // Choosing a sort mode is handled by SortModeListener.
        if (sortOptionsAdapter != null) {
            sortOptionsAdapter.setListener(new SortModeListener(this));
        }
    }

    final void showOfflineSearch() {
        if (getConnectionDataRequest() != null) {
            // Locks the request object while its offline state is checked and it is restarted in
            // offline mode. Without offline data, current or outdated, the method returns and the
            // offline-search view stays visible.
            synchronized (getConnectionDataRequest()) {
                if (getConnectionDataRequest().isOfflineDataOutdated() || getConnectionDataRequest().hasOfflineData()) {
                    getConnectionDataRequest().setOfflineMode(true);
                    getConnectionDataRequest().start();
                } else {
                    return;
                }
            }
            // The offline-search view is hidden only after an offline start. This view must exist,
            // because it is used without a null check.
            searchOfflineView.setVisibility(View.GONE);
        }
    }

    final void downloadPlannerData() {
        P2wRequestLoader p2wRequestLoader = new P2wRequestLoader(getContext());
        // The request stored in a matching favourite takes precedence over the current parameters.
        FavoriteEntry favorite = FavoriteStore.getInstance().find(connectionRequestData);

        if (favorite != null && favorite.getRequest() != null) {
            p2wRequestLoader.load(favorite.getRequest(), new P2wDownloadListener(this));
        } else {
            p2wRequestLoader.load(connectionRequestData, new P2wDownloadListener(this));
        }

        // Both p2w views are disabled while the download runs, so both must exist on this path.
        updateP2wView.setEnabled(false);
        downloadP2wView.setEnabled(false);
    }

    // Scroll/Zeitraum Buttons

    private void setupFirstButton(Button button) {
        if (button != null) {
            // The first and last buttons are shown and wired only when HCI is enabled. Otherwise
            // they stay hidden and are never wired.
            if (!AppConfig.getInstance().isHciEnabled()) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new FirstClickListener(this));
            }
        }
    }

    private void setupLastButton(Button button) {
        if (button != null) {
            if (!AppConfig.getInstance().isHciEnabled()) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new LastClickListener(this));
            }
        }
    }

    final void updateScrollButtons(boolean enable, Button firstButton, Button lastButton) {
        // Acts only with HCI enabled, outside expandable mode and when both buttons exist. A hide
        // flag keeps its button hidden even when enable is true.
        if (AppConfig.getInstance().isHciEnabled() && connectionMode != ConnectionGroupMode.EXPANDABLE_GROUPS && firstButton != null && lastButton != null) {
            firstButton.setVisibility(enable && !this.hideEarlierButtons ? View.VISIBLE : View.GONE);
            lastButton.setVisibility(enable && !this.hideLaterButtons ? View.VISIBLE : View.GONE);
        }
    }

    final void clearSortState() {
        // Runs only in ungrouped mode with HCI. There connectionAdapter is always a
        // ConnectionListAdapter, so the cast holds, and the list loses its header and footer
        // items.
        if (AppConfig.getInstance().isHciEnabled() && connectionMode != ConnectionGroupMode.EXPANDABLE_GROUPS
                && connectionMode != ConnectionGroupMode.TABBED_GROUPS) {
            this.hideEarlierButtons = false;
            this.hideLaterButtons = false;
            ConnectionListAdapter adapter = (ConnectionListAdapter) connectionAdapter;
            adapter.setHeaderItem(null);
            adapter.setFooterItem(null);
        }
    }

    final void showScrollLimitDialog() {
        // A cancelable dialog that tells the user the scroll limit has been reached.
        new AlertDialog.Builder(getContext()).setMessage(R.string.haf_error_scroll_amount_reached).setCancelable(true)
                .setPositiveButton(R.string.haf_ok, null).create().show();
    }

    final void applySortOptions() {
        // Sorts the adapter's own list in place and redraws. Without sort options or data it does
        // nothing.
        if (sortOptionsAdapter != null) {
            ConnectionList list = connectionAdapter.getData();
            if (list != null) {
                list.sort(sortOptionsAdapter.getSelectedSortMode());
                connectionAdapter.updateItems();
            }
        }
    }

    /**
     * Used in tabbed mode: it needs a grouped manager and tabbedAdapter. The old group request is
     * cancelled and detached before the switch.
     */
    void restartSearch(String id) {
        if (connectionRequest != null) {
            connectionRequest.removeListener(requestListener);
            connectionRequest.cancel();
        }

        // The old tab's results are cleared before the new request starts, so they are never shown
        // under the new tab.
        connectionList = null;
        connectionAdapter.setData((ConnectionList) null);
        connectionAdapter.updateItems();
        connectionRequest = this.groupedConnectionRequest.getGroup(id);
        // The shared listener is attached to the group request, so its results reach the same
        // handling as a single search.
        connectionRequest.addListener(requestListener);
        connectionRequest.start();

        this.tabbedAdapter.setSelectedId(id);

        // With the adapter data just cleared, tabbed mode finds no list here and the date hint is
        // hidden, provided the hint flag is on.
        showNoConnectionHint();
    }

    final void onMatrixLoaded() {
        // updateMatrix uses getResources, which needs the fragment to be attached.
        if (isAdded()) {
            updateMatrix();
        }
        if (matrixView != null) {
            matrixView.setLoading(false);
            matrixView.setCurrentTime(Calendar.getInstance());
        }
        // The scroll flags have already been used by updateMatrix above, so they are reset for the
        // next load.
        matrixScrollingLater = false;
        matrixScrollingEarlier = false;
        if (matrixView != null && matrixView.getVisibility() == View.VISIBLE) {
            matrixView.redraw();
        }
    }

    private void updateMatrix() {
        if (matrixView != null && matrixEnabled) {
            Calendar searchDate = Calendar.getInstance();
            // Without a date in the request, the search date is the current time.
            searchDate.setTimeInMillis((connectionRequestData.getDate() != null ? connectionRequestData.getDate() : new DateTime()).getTimeInMillis());
            matrixView.setSearchDate(searchDate);

            ArrayList<MatrixConnection> matrixConnections = new ArrayList<>();

            for (int i = 0; connectionList != null && i < connectionList.size(); i++) {
                ArrayList<MatrixSection> parts = new ArrayList<>();
                Connection2 con = connectionList.get(i);
                // Every section is placed on the connection's day. The arrival below uses the same
                // day as the departure.
                int partialJourneyDay = con.getDate().getDay();

                for (int j = 0; j < con.getSectionCount(); j++) {
                    ConSection part = con.getSection(j);
                    Calendar departure = Calendar.getInstance();
                    int departureTime = part.getDeparture().getDepartureTime();
                    DateTime departureDate = new DateTime(partialJourneyDay, departureTime);

                    departure.setTimeInMillis(departureDate.getTimeInMillis());

                    Calendar arrival = Calendar.getInstance();
                    int arrivalTime = part.getArrival().getArrivalTime();
                    DateTime arrivalDate = new DateTime(partialJourneyDay, arrivalTime);
                    arrival.setTimeInMillis(arrivalDate.getTimeInMillis());

                    ProductIcons productIcons = new ProductIcons(getContext(), part);
                    // The product icon must be a BitmapDrawable, because it is cast without a
                    // check.
                    Bitmap img = ((BitmapDrawable) productIcons.getIcon()).getBitmap();
                    String name = getPartName(part);
                    // Long line names are cut by abbreviate, for example "Express" becomes
                    // "Expre…". Non-line sections get "".
                    String lineName = name == null ? null : abbreviate(name);

                    MatrixSection section = new MatrixSection(departure.getTimeInMillis(), arrival.getTimeInMillis(), lineName, productIcons.getColor(), img);
                    parts.add(section);
                }

                MatrixConnection matrixConnection = new MatrixConnection(parts);
                matrixConnection.durationText = TalnolorTextFormatter.formatDuration(getContext(), con.getDuration(), true);
                // The change count is both the plural quantity and the format argument.
                matrixConnection.changesText = getResources().getQuantityString(R.plurals.haf_changes, con.getChangeCount(),
                        con.getChangeCount());

                // The price is added unless OVERVIEW_TARIFF_SHOW is false. It is on by default.
                if (AppConfig.getInstance().getBoolean("OVERVIEW_TARIFF_SHOW", true)) {
                    matrixConnection.priceText = PriceFormatter.formatPrice(getContext(), con.getTariff());
                }

                matrixConnections.add(matrixConnection);
            }

            // A later-scroll load moves the matrix to the first column, an earlier-scroll load to
            // the last column. A plain load shows the no-connection error for an empty list or
            // scrolls to column 0.
            if (matrixScrollingLater) {
                matrixView.setMatrixConnections(matrixConnections, true);
                matrixView.animateToColumn(0, 3000);
            } else if (matrixScrollingEarlier) {
                matrixView.setMatrixConnections(matrixConnections, false);
                matrixView.animateToColumn(matrixConnections.size() - 1, 3000);
            } else {
                if (matrixConnections.isEmpty()) {
                    matrixView.setErrorVisible(true);
                    matrixView.setMatrixConnections(matrixConnections);
                    matrixView.setErrorText(talnolorContext.getContext().getResources().getString(R.string.haf_no_connection));
                } else {
                    matrixView.setErrorVisible(false);
                    matrixView.setMatrixConnections(matrixConnections);
                    matrixView.scrollToColumn(0);
                }
            }
        }
    }

    private String getPartName(ConSection part) {
        // Only line sections have a line name. Every other section type gives "".
        return part instanceof ConnectionSection ? ((ConnectionSection) part).getLineName() : "";
    }

    @Override
    public void setSelectedConnection(Connection2 con) {
        selectedConnection = con;
    }

    private static String abbreviate(String text) {
        // Keeps the first five characters and adds an ellipsis. "ABCDEFG" becomes "ABCDE…", while
        // null and texts of five or fewer characters come back unchanged.
        if (text != null && text.length() > 5) {
            return text.substring(0, 5) + "\u2026";
        } else {
            return text;
        }
    }

    final void showNotificationDialog() {
        // Opens the interval editor for the shown channel.
        PushIntervalScreen pushIntervalScreen = new PushIntervalScreen(talnolorContext, intervalRequest, false, this, new IntervalChangedListener(this));
        this.talnolorContext.getApp().showScreen(pushIntervalScreen, this, 7);
    }

    void subscribeNotifications(boolean subscribe) {
        final ProgressDialog loadingDialog = new ProgressDialog(talnolorContext.getContext());
        // One cancel token links the dialog's cancel handler to the task, so cancelling the dialog
        // can stop the subscribe call.
        final CancelToken cancelToken = Cipher.create(talnolorContext.getContext());

        loadingDialog.setOnCancelListener(new CancelPauseListener(this, cancelToken));

        // The channel id comes from intervalRequest, so this is used only in interval mode. The
        // subscribe flag is passed to the task and to the result listener.
        new SubscribeTask(talnolorContext.getContext(), cancelToken).startWithId(subscribe, intervalRequest.getId(), new PauseResultListener(this, loadingDialog, subscribe));
    }

    void removePush(final ConnectionView item) {
        // Does nothing when no subscription id is stored for the connection.
        String channelId = ChannelStorage2.getSubscriptionId(talnolorContext.getContext(), item.getConnection());
        if (channelId != null) {

            final CancelToken cancelToken = Cipher.create(talnolorContext.getContext());
            final ProgressDialog loadingDialog = new ProgressDialog(talnolorContext.getContext());
            loadingDialog.setOnCancelListener(new CancelRemoveListener(this, cancelToken));

            NotificationLoaderFactory.create(talnolorContext.getContext(), cancelToken)
                    .unsubscribe(channelId, new RemoveResultListener(this, loadingDialog, item));
        }
    }

    private boolean hasPushableParts(Connection2 connection) {
        boolean pushable = false;

        // Returns at the first line section. With section subscription disabled any line section
        // counts, otherwise only a subscribable one does. A connection with no line sections gives
        // false.
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection part = connection.getSection(i);
            if (part instanceof ConnectionSection) {

                if (!AppConfig.getInstance().isEnableConsectionSubscription()) {
                    pushable = true;
                    break;
                } else if (part.isSubscribable()) {
                    pushable = true;
                    break;
                }
            }
        }

        return pushable;
    }

    private String getStationNames(Connection2 connection) {
        String stationNames = "";

        // Null means there is nothing to confirm, and onPushClicked then subscribes without a
        // dialog.
        if (!AppConfig.getInstance().isEnableConsectionSubscription()) {
            return null;
        } else {
            boolean foundConSection = false;

            // Names of subscribable line sections are collected with a trailing ", ".
            // foundConSection records whether any line section is not subscribable.
            for (int i = 0; i < connection.getSectionCount(); i++) {
                ConSection part = connection.getSection(i);
                if (part instanceof ConnectionSection) {
                    if (!part.isSubscribable()) {
                        String direction = ((ConnectionSection) part).getDirection();
                        if (!TextUtils.isEmpty(direction)) {
                            // the direction text is built but not used
                            String directionText = " " + talnolorContext.getContext().getString(R.string.haf_title_stationlist_direction) + " " + direction;
                        }
                        foundConSection = true;
                    } else {
                        stationNames += ((ConnectionSection) part).getName() + ", ";
                    }

                }
            }

            // When every line section can be subscribed, no confirmation text is needed.
            if (!foundConSection) {
                return null;
            }

            // check of how string should be built or displayed
            if (AppConfig.getInstance().getConsectionSubscriptionInfo().equals(ConsectionSubscriptionInfo.NEGATIVE)) {
                // in case of negative subscription info, no station names are listed
                stationNames = null;
            } else {
                // in case of positive (default) subscription info, we only want to list the stationnames found in the trip
                if (stationNames.length() > 0) {
                    // Cuts the last ", ". For example, subscribable sections named A and C give
                    // "A, C, " and then "A, C". With no subscribable section the text is empty and
                    // null is returned.
                    stationNames = stationNames.substring(0, stationNames.length() - ", ".length());
                } else {
                    stationNames = null;
                }
            }
            return stationNames;

        }

    }

    void onPushClicked(final ConnectionView item) {
        // There are three outcomes: an alert when nothing can be pushed, a confirmation listing
        // the station names, or a direct subscription when getStationNames gives null.
        if (!hasPushableParts(item.getConnection())) {
            new AlertDialog.Builder(talnolorContext.getContext()).setTitle(R.string.haf_pushdialog_set_connection_alert).setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new SubscriptionDisabledListener(this)).show();
        } else {
            String stationNames = getStationNames(item.getConnection());
            if (stationNames != null) {

                new AlertDialog.Builder(talnolorContext.getContext()).setTitle(R.string.haf_pushdialog_set_connection_alert)
                        .setMessage(TalnolorTextFormatter.formatHtml(talnolorContext.getContext(), stationNames))
                        .setPositiveButton(R.string.haf_ok, new SubscriptionConfirmListener(this, item)).setNegativeButton(R.string.haf_cancel, new SubscriptionCancelListener(this)).show();

            } else {
                subscribePush(item);

            }
        }

    }

    void subscribePush(final ConnectionView item) {
        final CancelToken cancelToken = Cipher.create(talnolorContext.getContext());
        final ProgressDialog loadingDialog = new ProgressDialog(talnolorContext.getContext());
        loadingDialog.setOnCancelListener(new CancelSubscribeListener(this, cancelToken));

        // A null channel is reported as a failed subscription without any network call.
        Channel2 channel = ChannelUpdater.createChannel(talnolorContext.getContext(), item.getConnection(), connectionRequestData, false);
        if (channel == null) {
            PushNotificationHelper.showSubscriptionResult(getContext(), false);
        } else {
            new SavePushTask(talnolorContext.getContext(), cancelToken).savePush(channel, new SubscribeResultListener(this, loadingDialog, item));
        }
    }

    final void showCommuterSetup() {
        // The first connection of the current result serves as the template, so the list must not
        // be empty.
        Channel2 channel = ChannelUpdater.createIntervalChannel(talnolorContext.getContext(), connectionList.get(0), connectionRequestData, false);
        PushIntervalScreen pushIntervalScreen = new PushIntervalScreen(talnolorContext, channel, true, this, new CommuterIntervalListener(this));
        this.talnolorContext.getApp().showScreen(pushIntervalScreen, this, 7);
    }

    final void showCommuterAlert(String text) {

        // OK and Cancel go to CommuterConfirmListener and CommuterCancelListener.
        new AlertDialog.Builder(getContext()).setTitle(R.string.haf_pushdialog_set_commuter_alert).setMessage(text)
                .setPositiveButton(R.string.haf_ok, new CommuterConfirmListener(this)).setNegativeButton(R.string.haf_cancel, new CommuterCancelListener(this))
                .show();
    }

    // Matrix Toggle

    final void toggleMatrix() {
        if (matrixView != null) {
            boolean visible;
            // Hiding uses INVISIBLE, not GONE, so the matrix keeps its layout space. The options
            // menu is rebuilt in both directions.
            if (matrixView.getVisibility() != View.VISIBLE) {
                matrixView.setVisibility(View.VISIBLE);
                matrixController.setMatrixVisible(true);
                this.talnolorContext.getApp().invalidateOptionsMenu();
                matrixView.redraw();
                visible = true;
            } else {
                matrixView.setVisibility(View.INVISIBLE);
                matrixController.setMatrixVisible(false);
                this.talnolorContext.getApp().invalidateOptionsMenu();
                visible = false;
            }

            // The top screen of a combined host is pinned only while the matrix is hidden.
            if (getHostFragment() instanceof CombinedResultFragment) {
                ((CombinedResultFragment) getHostFragment()).setTopScreenPinned(!visible);
            }

            TrackingManager.trackEvent("connection-overview-mode", new MatrixModeTrackingParams(this, visible));

            // Refresh stays in the menu while the matrix is visible. When it is hidden, refresh
            // stays only with hybrid or button refresh.
            if (visible) {
                matrixController.setRefreshVisible(true);
            } else if (AppConfig.getInstance().isHybridOrButtonRefresh()) {
                matrixController.setRefreshVisible(true);
            } else {
                matrixController.setRefreshVisible(false);
            }
        }
    }

    final void showNoConnectionHint() {
        if (AppConfig.getInstance().getBoolean("OVERVIEW_SHOW_HINT_NO_CON_FOUND_SEARCH_DATE", true)) {
            // Tabbed mode checks the active tab's adapter data, the other modes check
            // connectionList.
            ConnectionList connectionData = connectionMode == ConnectionGroupMode.TABBED_GROUPS ? connectionAdapter.getData() : connectionList;
            // The hint appears only for a non-empty result that has a request and no departure on
            // the requested date, for example a search for a date with no departure that returns
            // results from the next morning. Every other case hides it.
            if (connectionData != null && connectionData.size() > 0 && connectionData.getRequest() != null && !ConnectionUtil.hasDepartureOn(connectionData.getRequest().getDate(), connectionData)) {
                runOnUiThread(new ShowDateHintTask(this, connectionData));
            } else {
                runOnUiThread(new HideDateHintTask(this));
            }
        }
    }

}
