/*
 * Shows one connection in detail and lets the user act on it: a header (either a swipeable pager
 * over the connection set or a single summary view), the section list, real-time message lists, a
 * product legend, quick-action buttons, destination weather, an offline hint and an optional
 * embedded map. The constructor prepares the adapters, the tariff overview and the offline date
 * from the given connection and set, and onCreateView inflates the layout on its first call and
 * reuses it on later calls. setResumed and setPaused pair up the detail refresh, the broadcast
 * receiver and the navigation listener, while the data registry's change listener lives from
 * onCreateView to onDestroy. updateSubscriptionState fills subscriptionDisabled and
 * subscriptionText, which the push, reminder and subscribe dialogs read later, and setConnection
 * swaps in a refreshed connection and hands it to the section and message adapters.
 */
package de.talnolor.ui.planner.connection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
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
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Location2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.WalkSection;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.realtime.RealtimeConnection;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.DataRegistry;
import de.talnolor.data.schedule.ScheduledConnection;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.hint.sot.SotHint;
import de.talnolor.hint.sot.SotHintView;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.navigation.NavigationHelper;
import de.talnolor.navigation.NavigationHolder;
import de.talnolor.navigation.api.NavigationManager;
import de.talnolor.navigation.map.NavigationMapScreen;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.notification.channel.ChannelUpdater;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.support.ConnectionSupport;
import de.talnolor.tariff.TariffBaseAdapter;
import de.talnolor.tariff.TariffListBuilder;
import de.talnolor.tariff.TariffResult;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.adapter.ConnectionAdapter;
import de.talnolor.ui.adapter.ConnectionDetailsPagerAdapter;
import de.talnolor.ui.adapter.ConnectionListAdapter;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.adapter.ProductAdapter;
import de.talnolor.ui.adapter.RtMessageAdapter;
import de.talnolor.ui.adapter.SimpleAdapter2;
import de.talnolor.ui.expand.TaggedMessageClickListener;
import de.talnolor.ui.notification.push.MessagesFragment;
import de.talnolor.ui.notification.push.PushIntervalScreen;
import de.talnolor.ui.notification.push.PushSubscribeScreen;
import de.talnolor.ui.notification.push.ReminderScreen;
import de.talnolor.ui.screen.ConnectionExportDialog;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.ui.stationtable.screen.StationTableScreenFactory;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.ConnectionDetailsHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.DisableableViewPager;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ConnectionDetailsExtensions;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.PushNotificationHelper;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Screen that lists all details of a single connection.
 */
public class ConnectionDetailsPage extends TalnolorFragment {

    /**
     * The connection currently displayed; setConnection replaces it and hands the new value to the
     * adapters, so assign it only through that method.
     */
    Connection2 connection;
    /**
     * Set the connection came from, or null; it decides whether the header pager is used, whether
     * searchRequest exists, and which offline date applies.
     */
    ConnectionList connectionSet;
    /**
     * Registry used to refresh the connection; refreshConnection calls it, and
     * connectionChangeListener is registered on it in onCreateView and removed in onDestroy.
     */
    DataRegistry connectionRequest;
    PlannerActionMenu actionMenu;
    ActionVisibility quickActionListener;
    /**
     * True in right-to-left layouts; setupHeaderPager then selects the mirrored pager index.
     */
    boolean reversed;
    boolean initialized = false;
    /**
     * Section whose journey details were missing when tapped; while set, handleStopSelected does
     * not start another refresh for a non-detailed section.
     */
    ConnectionSection pendingStop = null;
    TalnolorFragment parentScreen;

    /**
     * Comma-separated section names built by updateSubscriptionState; when non-null, subscribe and
     * unsubscribe first show a confirmation dialog with this text.
     */
    String subscriptionText = null;
    /**
     * Set when no section of the connection can be subscribed; the subscribe, unsubscribe and
     * reminder paths then show only an explanatory dialog.
     */
    boolean subscriptionDisabled = false;

    /**
     * Request rebuilt from the set's request parameters; it is final, so it keeps describing the
     * original search even after setConnection replaces the connection.
     */
    final ConnectionRequest searchRequest;
    ConnectionAdapter connectionAdapter;

    /**
     * Header and footer message adapters; their concrete types depend on whether tagged messages
     * are configured, and setConnection feeds both the new connection.
     */
    GenericAdapter<Connection2> headerMessages;
    GenericAdapter<Connection2> footerMessages;

    /**
     * Created only when setupHeaderPager takes the pager branch; otherwise it stays null.
     */
    ConnectionDetailsPagerAdapter headerAdapter;
    /**
     * Kept across onCreateView calls so the inflated hierarchy and its state are reused instead of
     * rebuilt.
     */
    ViewGroup rootView;

    TextView dateText;
    TextView noteText;
    ProgressBar progressBar;
    Button hoodButton;
    TextView temperatureText;
    TextView humidityText;
    TextView windSpeedText;
    TextView cloudinessText;
    TextView fogText;

    SwipeRefreshLayout refreshLayout;
    ConnectionView connectionView;
    DisableableViewPager headPager;
    CustomListView connectionList;
    QuickactionView quickActions;
    SotHint sotHintView;
    ViewGroup detailContainer;
    BasicMapScreen mapScreen;
    Overlay mapLayer;
    Overlay routeLayer;
    TariffBaseAdapter tariffs;
    /**
     * mapShown makes onCreateView re-embed the map without animation; mapExpanded is set to the
     * animate flag by showMap and to true by hideMap.
     */
    boolean mapShown, mapExpanded;
    private boolean hideHeader;

    private CirclePageIndicator headPagerIndicator;
    private TextView offlineText;
    TariffResult tariffResult;
    /**
     * Date shown in the offline hint; taken from the favorite entry or from the connection set in
     * the constructor, and may stay null.
     */
    DateTime offlineDate;
    DateTime requestTime;
    private ViewGroup weatherContainer;
    private RefreshReceiver broadcastReceiver;
    private NavigationEventListener navigationListener;
    /**
     * Single external observer set through setListener and told about every connection passed to
     * setConnection.
     */
    private ConnectionUpdateListener listener;
    /**
     * Created only when a data registry is passed in, so it is non-null exactly when
     * connectionRequest is non-null.
     */
    private SearchCallback connectionChangeListener;

    /**
     * Creates a new ConnectionDetailsPage instance with the given parameters.
     *
     * @param connection    the connection that should be displayed
     * @param connectionSet the connection set that contained the connection. Can be <code>null</code>.
     * @param request       the connection request necessary for refreshing connections
     */
    public ConnectionDetailsPage(AppEnvironment environment, TalnolorFragment parentScreen, Connection2 connection,
                                 ConnectionList connectionSet, DataRegistry request, boolean hideHeader) {
        // The parent environment must be set up first because getContext and talnolorContext are
        // used by the steps below.
        super(environment);
        this.parentScreen = parentScreen;
        this.connection = connection;
        this.connectionSet = connectionSet;
        connectionRequest = request;
        // The action menu and the quick-action visibility helper both keep this page, so they must
        // be created after the fields they read are assigned.
        actionMenu = new PlannerActionMenu(this);
        quickActionListener = new ActionVisibility(this);
        setMenuListener(actionMenu);

        setTitle(getContext().getString(R.string.haf_title_conn_details));

        // Read once here; rotating into a different layout direction needs a new page to change
        // the pager mirroring.
        reversed = AppHelper.isRtl(environment.getContext());
        this.hideHeader = hideHeader;

        // Without a connection set there is no request data, so searchRequest
        // then stays null, and quick subscribe reports that push is not possible.
        searchRequest = (connectionSet == null) ? null : new ConnectionRequest(connectionSet.getRequestParams());
        // The section list adapter receives the possibly null searchRequest along with the
        // connection.
        connectionAdapter = new ConnectionListAdapter(talnolorContext, connection, searchRequest);
        connectionAdapter.setListener(new ConnectionClickListener(this));

        // Initialize message adapters
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            // With tagged messages, header and footer content come from named containers of the
            // message mapping; otherwise plain and real-time adapters are used.
            MessageMapping mapping = MessageMapping.getInstance(getContext());

            headerMessages = new ItemListAdapter<>(getContext(), mapping.getContainer("ConnectionDetailsHeader"), connection);

            footerMessages = new ItemListAdapter<>(getContext(), mapping.getContainer("ConnectionDetailsFooter"), connection);

        } else {
            headerMessages = new SimpleAdapter2<>(getContext(), connection);
            footerMessages = new RtMessageAdapter(getContext(), connection);
        }

        // Without a registry there is nothing to listen to, so no change listener is made and
        // refreshConnection only stops the refresh spinner.
        if (request != null) {
            this.connectionChangeListener = new SearchCallback(this);
        }

        TariffListBuilder tariffBuilder = new TariffListBuilder();
        // The tariff overview is built from the connection's tariff info and rebuilt in
        // setConnection so it matches the connection shown.
        tariffResult = tariffBuilder.buildOverview(talnolorContext, connection.getTariffInfo(), true);

        // A favorite's own offline date takes precedence over the set's date. With neither,
        // offlineDate stays null and the offline text is hidden for favorites.
        if (FavoriteManager.isFavorite(connection)) {
            offlineDate = FavoriteManager.getOfflineDate(connection);
        } else if (connectionSet != null) {
            offlineDate = connectionSet.getOfflineDate();
        }

        // Created once and registered or unregistered on every resume and pause.
        broadcastReceiver = new RefreshReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The first call inflates and wires up every view; later calls reuse rootView and only
        // detach it from its previous parent, because Android refuses to add a view that already
        // has a parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_details, container, false);

            detailContainer =
                    (ViewGroup) rootView.findViewById(R.id.view_connection_detail_container);

            // The refresh gesture exists only when the layout's container is a SwipeRefreshLayout;
            // other layouts leave refreshLayout null and callers check for that.
            refreshLayout =
                    (detailContainer instanceof SwipeRefreshLayout) ? (SwipeRefreshLayout) detailContainer : null;

            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
                ViewUtils.styleRefreshLayout(refreshLayout);
            }

            connectionView =
                    (ConnectionView) rootView.findViewById(R.id.connection_detail_head);
            // The header shows the connection without walk information; the sections below carry
            // those details.
            connectionView.setWalkInfoVisible(false);

            headPager = (DisableableViewPager) rootView.findViewById(R.id.connection_detail_head_pager);
            headPagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.connection_detail_head_pager_indicator);
            // Must follow the lookups of connectionView, headPager and headPagerIndicator, since
            // setupHeaderPager reads all three.
            setupHeaderPager();

            dateText = (TextView) rootView.findViewById(R.id.text_date);

            // connection list
            connectionList = (CustomListView) rootView.findViewById(R.id.list_connection);
            connectionList.setAdapter(connectionAdapter);
            connectionList.setOnItemClickListener(new ItemClickListener(this));

            // upper message list
            CustomListView upperMessages = (CustomListView) rootView.findViewById(R.id.rt_upper_message_list);
            // Optional in the layout: layouts without this list simply skip the header messages.
            if (upperMessages != null) {
                upperMessages.setAdapter(headerMessages);
                upperMessages.setOnItemClickListener(new TaggedMessageClickListener(getContext()));
            }

            // bottom message list
            CustomListView bottomMessages = (CustomListView) rootView.findViewById(R.id.rt_lower_message_list);
            if (bottomMessages != null) {
                bottomMessages.setAdapter(footerMessages);
                bottomMessages.setOnItemClickListener(new TaggedMessageClickListener(getContext()));
            }

            noteText = (TextView) rootView.findViewById(R.id.text_note);

            ConnectionDetailsHeaderView summary = (ConnectionDetailsHeaderView) rootView.findViewById(R.id.connection_detail_summary_header);
            if (summary != null) {
                // The summary header gets the same request and connection as the section list, so
                // both describe the same search.
                summary.setData(talnolorContext, searchRequest, connection);
            }

            // quick actions
            quickActions = (QuickactionView) rootView.findViewById(R.id.connection_detail_navigation_quickactions);
            // All quick-action wiring, including the subscription state, happens only when the
            // layout contains the quick-action bar; without it, subscriptionText stays null and
            // subscriptionDisabled stays false.
            if (quickActions != null) {
                quickActions.updateButtons(quickActionListener);
                quickActions.setPushListener(new PushClickListener(this));
                quickActions.setExportListener(new ShareClickListener(this));
                quickActions.setCalendarListener(new CalendarClickListener(this));
                quickActions.setMapListener(new MapClickListener(this));
                quickActions.setNavigateListener(new NavigateClickListener(this));
                quickActions.setSaveListener(new SaveClickListener(this));
                quickActions.setTicketListener(new TariffClickListener(this, "button-tariff"));
                quickActions.setWearListener(new PinClickListener(this));

                // Computes subscriptionDisabled and subscriptionText, which the later push dialogs
                // depend on, and may inflate the subscription message stub.
                updateSubscriptionState(connection, rootView, quickActions);
            }

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);

            // KnownJourneys
            hoodButton = (Button) rootView.findViewById(R.id.button_hood);
            if (hoodButton != null) {
                // The known-routes button is wired only when the feature is on; otherwise it is
                // hidden instead of left inactive.
                if (AppConfig.getInstance().isConnEnableKnownRoutes()) {
                    hoodButton.setOnClickListener(new SaveAllClickListener(this));
                } else {
                    hoodButton.setVisibility(View.GONE);
                }
            }

            // product legend
            CustomListView legendList = (CustomListView) rootView.findViewById(R.id.connection_detail_legend_list);
            if (legendList != null) {
                // The legend shows the products collected from the section adapter; an empty
                // collection hides the list rather than showing an empty frame.
                ItemList<IconSource> products = connectionAdapter.collectProducts();
                if (products.size() == 0) {
                    // Hide the list if no products could be found
                    legendList.setVisibility(View.GONE);
                } else {
                    legendList.setAdapter(new ProductAdapter(getContext(), products, null));
                }
            }

            // SOT hint
            View sotHintLayout = rootView.findViewById(R.id.sot_hint_layout);
            // The hint view receives the connection set as is, so it may get null for pages opened
            // without a set.
            sotHintView = new SotHintView(talnolorContext, sotHintLayout);
            sotHintView.setConnectionList(connectionSet);

            // offline information
            offlineText = (TextView) rootView.findViewById(R.id.text_offline);

            weatherContainer = (ViewGroup) rootView.findViewById(R.id.weather_container);
            temperatureText = (TextView) rootView.findViewById(R.id.text_temperature);
            humidityText = (TextView) rootView.findViewById(R.id.text_humidity);
            windSpeedText = (TextView) rootView.findViewById(R.id.text_windSpeed);
            cloudinessText = (TextView) rootView.findViewById(R.id.text_cloudiness);
            fogText = (TextView) rootView.findViewById(R.id.text_fog);

        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Re-embeds the map without animation when the view is recreated while the map was
        // showing.
        if (mapShown) {
            showMap(false);
        }

        // Optional extensions get the request, the root view and this page after the base views
        // are wired.
        if (ConnectionDetailsExtensions.isAvailable()) {
            ConnectionDetailsExtensions.attach(searchRequest, rootView, talnolorContext, this);
        }

        // Runs on every onCreateView call; onDestroy removes the listener again.
        if (connectionRequest != null) {
            connectionRequest.addListener(connectionChangeListener);
        }

        return rootView;
    }

    /**
     * Decides which subscription hint to show. With no ConnectionSection at all, countSections and
     * the unsubscribable list are both 0, so when push is enabled and not hidden the hint reads
     * disabled; for example a walk-only connection lands there.
     */
    private void updateSubscriptionState(Connection2 conn, View view, QuickactionView quickAction) {
        // In NEGATIVE mode the hint lists the sections that cannot be subscribed; otherwise it
        // lists those that can, which needs the indices in allSections.
        boolean isNegativeSubscriptionInfo = AppConfig.getInstance().getConsectionSubscriptionInfo().equals(ConsectionSubscriptionInfo.NEGATIVE);

        List<ConnectionSection> unsubscribableSections = new LinkedList<>();
        List<Integer> allSections = new LinkedList<>();
        int i;
        int countSections = 0;
        // Walk and other non-ConnectionSection sections are ignored for counting and listing.
        for (i = 0; i < conn.getSectionCount(); i++) {
            if (conn.getSection(i) instanceof ConnectionSection) {
                countSections++;
                if (!isNegativeSubscriptionInfo) {
                    allSections.add(i);
                }
                // This list takes the sections that are NOT subscribable. Its size is compared with countSections to tell whether no section at all can be
                // subscribed.
                if (!conn.getSection(i).isSubscribable()) {
                    unsubscribableSections.add((ConnectionSection) conn.getSection(i));
                }
            }
        }

        // With section subscription switched off in the config and at least one public-transport
        // section, no hint is shown and both fields keep their defaults.
        if (!AppConfig.getInstance().isEnableConsectionSubscription() && countSections > 0) {
            return;
        }
        // Every ConnectionSection is unsubscribable, so the push button is marked unavailable and
        // later dialogs show the disabled message.
        if ((AppConfig.getInstance().isPushEnabledFor(1) || AppConfig.getInstance().isPushEnabledFor(2))
                && !isPushHidden() && countSections == unsubscribableSections.size()) {
            subscriptionDisabled = true;
            showSubscriptionMessage(view, view.getContext().getString(R.string.haf_connection_subscription_disabled), R.drawable.haf_subscription_disabled);
            quickAction.setPushButtonUnavailable(true);
            return;
        }

        // Nothing to say when every section is subscribable, so subscriptionText stays null and
        // subscribing needs no confirmation.
        if (!unsubscribableSections.isEmpty()) {
            if (isNegativeSubscriptionInfo) {
                // Example: unsubscribable sections "Bus 5" heading "Harbour" and "Tram 2" without
                // a direction build "Bus 5 <direction label> Harbour, Tram 2, ", and the trailing
                // separator is cut below.
                String stationsToAlert = "";
                for (i = 0; i < unsubscribableSections.size(); i++) {
                    ConnectionSection nextSection = unsubscribableSections.get(i);
                    String dirAdd = "";
                    String direction = nextSection.getDirection();
                    if (!TextUtils.isEmpty(direction)) {
                        dirAdd = " " + getContext().getString(R.string.haf_title_stationlist_direction) + " " + direction;
                    }
                    stationsToAlert += nextSection.getName() + dirAdd + ", ";
                }

                // Removes the final ", " left by the loop; the length check keeps subSequence from
                // failing on an empty string.
                if (stationsToAlert.length() >= ", ".length()) {
                    stationsToAlert = (String) stationsToAlert.subSequence(0, stationsToAlert.length() - ", ".length());
                }

                showSubscriptionMessage(view, getContext().getString(R.string.haf_connection_subscription_sub_negative, stationsToAlert), R.drawable.haf_subscription);
                subscriptionText = stationsToAlert;
            } else {
                // Only sections that are both ConnectionSection and subscribable are named; if
                // none qualify the result is an empty string, which still makes subscriptionText
                // non-null.
                String stationsToAlert = "";
                for (i = 0; i < allSections.size(); i++) {
                    ConSection nextSection = conn.getSection(allSections.get(i));
                    if (nextSection instanceof ConnectionSection && nextSection.isSubscribable()) {
                        stationsToAlert += ((ConnectionSection) nextSection).getName() + ", ";
                    }
                }

                // Same trailing-separator cut as above; for an empty string the guard skips it.
                if (stationsToAlert.length() >= ", ".length()) {
                    stationsToAlert = (String) stationsToAlert.subSequence(0, stationsToAlert.length() - ", ".length());
                }
                showSubscriptionMessage(view, view.getContext().getString(R.string.haf_connection_subscription_sub, stationsToAlert), R.drawable.haf_subscription);
                subscriptionText = stationsToAlert;
            }
        }
    }

    /**
     * True only when the config flag is set and the connection consists solely of walking, cycling
     * or driving; such connections then skip the disabled-subscription hint.
     */
    final boolean isPushHidden() {
        return AppConfig.getInstance().getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false) &&
                (connection.getGisType() == ConnectionGisType.WALKONLY ||
                        connection.getGisType() == ConnectionGisType.BIKEONLY || connection.getGisType() == ConnectionGisType.CARONLY);
    }

    /**
     * Inflating a ViewStub replaces it in the hierarchy, so a second call no longer finds the stub
     * and shows nothing; the first message shown stays.
     */
    private void showSubscriptionMessage(View view, String msg, int icon) {
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.stub_subscription_state_message);
        if (viewStub != null) {
            View stubView = viewStub.inflate();
            ((ImageView) stubView.findViewById(R.id.attribute_icon)).setImageResource(icon);
            ((TextView) stubView.findViewById(R.id.attribute_text)).setText(msg);
        }
    }

    /**
     * Uses the single header view when there is no set, the swipe header is off, or the header is
     * hidden; otherwise pages through the whole set with the current connection selected.
     */
    final void setupHeaderPager() {
        if (connectionSet == null || !AppConfig.getInstance().isDetailsSwipeHeader() || hideHeader) {
            if (headPager != null) {
                headPager.setVisibility(View.GONE);
            }

            if (connectionView != null) {
                connectionView.setConnection(searchRequest, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
                connectionView.setVisibility(View.VISIBLE);
            }

        } else {
            headerAdapter = new ConnectionDetailsPagerAdapter(talnolorContext);
            if (headPager != null) {
                headPager.setAdapter(headerAdapter);
            }

            headerAdapter.setConnections(connectionSet);
            headerAdapter.notifyDataSetChanged();

            // The connection is located by identity, not equality; if it is missing, position 0 is
            // used.
            int connectionPosition = 0;
            for (int i = 0; i < connectionSet.getConnectionCount(); i++) {
                if (connection == connectionSet.getConnection(i)) {
                    connectionPosition = i;
                }
            }
            // With an earlier entry in the set and header scrolling enabled, the page index is
            // shifted by one.
            if (connectionSet.hasPreviousEntry() && AppConfig.getInstance().isDetailsSwipeHeaderScroll()) {
                connectionPosition++;
            }

            // Mirrored index for right-to-left paging, e.g. 5 connections and connectionPosition 1
            // give position 3.
            int position = connectionSet.getConnectionCount() - 1 - connectionPosition;

            if (headPager != null) {
                headPager.setCurrentItem(reversed ? position : connectionPosition);
                headPager.addOnPageChangeListener(new PageChangeListener(this));
                headPager.setVisibility(View.VISIBLE);
            }

            if (headPagerIndicator != null) {
                headPagerIndicator.setVisibility(View.VISIBLE);
                headPagerIndicator.setViewPager(headPager);
            }

            if (connectionView != null) {
                // INVISIBLE rather than GONE keeps the single header laid out, so the global
                // layout listener below still gets a layout pass for it.
                connectionView.setVisibility(View.INVISIBLE);

                connectionView.setConnection(searchRequest, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
                connectionView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
            }
        }
    }

    /**
     * On resume the screen is tracked, a review event recorded, details refreshed and the adapter
     * started; the receiver registered here must be unregistered in setPaused.
     */
    @Override
    public void setResumed() {
        super.setResumed();
        TrackingManager.trackScreen(getActivity(), "connection-details");
        ReviewManager.getInstance(getContext()).recordEvent(3);
        refreshDetails();
        connectionAdapter.onStart();

        // The navigation listener is only attached while background navigation for this connection
        // is possible and running.
        if (canSetPush()) {
            this.navigationListener = new NavigationEventListener(this);
            NavigationHolder.getInstance(talnolorContext).addListener(navigationListener);
        }

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));

    }

    /**
     * Returns false when there is no connection to draw, so the caller knows nothing was added.
     */
    @Override
    public boolean onMapScreenAttached(BasicMapScreen screen) {
        if (connection == null) {
            return false;
        }

        drawConnectionOnMap(connection, screen);
        return true;
    }

    /**
     * Skips drawing when maps are globally disabled; otherwise the drawing runs via runOnUiThread.
     */
    private void drawConnectionOnMap(final Connection2 conn, BasicMapScreen screen) {
        if (!AppHelper.mapDisabled) {
            runOnUiThread(new DrawConnectionRunnable(this, screen, conn));
        }
    }

    /**
     * Re-adds the existing connection overlay to the new map screen before the base class handles
     * the change.
     */
    @Override
    public void onMapScreenChanged(BasicMapScreen screen) {
        if (mapLayer != null) {
            screen.addOverlay(mapLayer);
        }
        super.onMapScreenChanged(screen);
    }

    /**
     * Reverses setResumed: stops the adapter, detaches the navigation listener and unregisters the
     * broadcast receiver.
     */
    @Override
    public void setPaused() {
        connectionAdapter.onStop();
        super.setPaused();
        if (navigationListener != null) {
            NavigationHolder.getInstance(talnolorContext).removeListener(navigationListener);
        }
        // Cleared so the next setResumed creates a fresh listener only if navigation can still be
        // pushed.
        navigationListener = null;

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Removes the change listener added in onCreateView; both fields are checked because either
     * may be null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectionRequest != null && connectionChangeListener != null) {
            connectionRequest.removeListener(connectionChangeListener);
        }
    }

    /**
     * While the map is embedded, the options menu follows the map screen instead of this page.
     */
    @Override
    public boolean supportsOptionsMenu() {
        if (mapShown && mapScreen != null) {
            return mapScreen.supportsOptionsMenu();
        }
        return super.supportsOptionsMenu();
    }


    /**
     * Posts DetailsUpdater through runOnUiThread, so callers such as setConnection and
     * deleteReminders can request a view update without touching views themselves.
     */
    final void refreshDetails() {
        runOnUiThread(new DetailsUpdater(this));
    }


    /**
     * True when either a stored push subscription or a reminder exists for the connection.
     */
    final boolean hasPushNotification() {
        boolean hasSubscription = ChannelStorage2.getSubscriptionId(getContext(), connection) != null;
        boolean hasReminder = PushSubscriptionRepository.getInstance(getContext()).hasReminders(connection);
        return hasSubscription || hasReminder;
    }

    /**
     * All three must hold: background navigation is configured, the connection is supported, and
     * navigation is already running.
     */
    final boolean canSetPush() {
        return AppConfig.getInstance().isNavigationBackground() && ConnectionSupport.getInstance().isSupported(connection) && NavigationHolder.getInstance(talnolorContext).isNavigationRunning();
    }

    /**
     * Loads weather information for the given location.
     */
    void loadWeather(Location2 arrival, Date time) {
        // All weather views are hidden first so values from an earlier load disappear;
        // setWeatherText shows again only those that receive a value.
        if (AppConfig.getInstance().isDetailsDestinationWeather()) {
            if (weatherContainer != null) {
                weatherContainer.setVisibility(View.GONE);
            }

            if (temperatureText != null) {
                temperatureText.setVisibility(View.GONE);
            }

            if (humidityText != null) {
                humidityText.setVisibility(View.GONE);
            }

            if (windSpeedText != null) {
                windSpeedText.setVisibility(View.GONE);
            }

            if (cloudinessText != null) {
                cloudinessText.setVisibility(View.GONE);
            }
            if (fogText != null) {
                fogText.setVisibility(View.GONE);
            }

            GeoPoint loc = new GeoPoint(arrival);
            // Converts the micro-degree integers of GeoPoint to degrees, e.g. 52520000 becomes
            // 52.52.
            double latitude = 1. * loc.getLatitudeE6() / 1000000;
            double longitude = 1. * loc.getLongitudeE6() / 1000000;

            // The lookup runs on a separate thread started here, so this method returns before any
            // weather is known.
            new WeatherFetchThread(this, latitude, longitude, time).start();
        } else {
            if (weatherContainer != null) {
                weatherContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * set weather information to specific textView
     */
    @SuppressLint("SetTextI18n")
    final void setWeatherText(TextView view, int param, String number,
                              String unit) {
        // A null view or a null value leaves the view hidden; otherwise the container and the view
        // are shown with "label: value" plus unit, e.g. "12" and "°C" give "<label>: 12°C".
        if (view != null && number != null) {
            final String parameter = getContext().getResources().getString(param);
            weatherContainer.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            view.setText(parameter + ": " + number + unit);
        }
    }

    /**
     * Truncates to the full hour and adds one hour, so 14:00:00 and 14:59 both become 15:00, and
     * 23:30 rolls over to 00:00 of the next day through Calendar.add.
     */
    static Date roundToNextHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.HOUR_OF_DAY, 1);
        return c.getTime();
    }

    /**
     * update the offline text
     */
    final void updateOfflineText() {
        // The hint shows for hybrid-offline results, or for favorites that have an offline date;
        // in every other case it is hidden.
        if (offlineText != null) {
            boolean visible = isHybridOffline() || (FavoriteManager.isFavorite(connection) && offlineDate != null);
            offlineText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                offlineText.setText(TalnolorTextFormatter.formatOfflineHint(getContext(), offlineDate));
            }
        }
    }

    /**
     * Checks if a connection search set has been returned by the hybrid search.
     *
     * @return true, if search is running in hybrid mode and the data was returned from offline mode.
     */
    private boolean isHybridOffline() {
        // True only in hybrid search mode with a set that reports an offline result; a null set
        // gives false.
        return AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID && connectionSet != null
                && connectionSet.isOfflineResult();
    }

    /**
     * Checks if the screen should try to refresh connections in an online request.
     * This won't be allowed if there is no online request possible.
     *
     * @return true, if a request can be send to the server
     */
    final boolean isOnlineAvailable() {
        // Refresh requests need the config switch and must not come from an offline hybrid result.
        return AppConfig.getInstance().isRefreshDetailScreenEnabled() && !isHybridOffline();
    }

    /**
     * Returns the current connection shown on the screen
     *
     * @return the current connection
     */
    public final Connection2 getConnection() {
        return connection;
    }


    /**
     * Sets the new connection the screen should show.
     *
     * @param connection the new connection
     */
    public final void setConnection(Connection2 connection) {
        // Order matters: adapters and tariff data are updated before refreshDetails redraws the
        // views, and the listener is told last.
        this.connection = connection;

        connectionAdapter.setConnection(connection);
        connectionAdapter.notifyChanged();

        TariffListBuilder tariffBuilder = new TariffListBuilder();
        tariffResult = tariffBuilder.buildOverview(talnolorContext, connection.getTariffInfo(), true);

        headerMessages.setData(connection);
        headerMessages.notifyChanged();
        footerMessages.setData(connection);
        footerMessages.notifyChanged();

        refreshDetails();
        talnolorContext.getApp().refreshMenu();

        if (listener != null) {
            listener.onConnectionChanged(this.connection);
        }
    }

    /**
     * Requests a refresh of the connection and disables paging of the connection header.
     */
    public void refreshConnection() {
        // Without a registry nothing can be reloaded, so only the pull-to-refresh spinner is
        // stopped.
        if (connectionRequest != null) {
            showLoading(true);
            connectionRequest.refresh(connection);
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (headPager != null) {
            // Paging is turned off while a refresh is pending so the header cannot move to another
            // connection mid-request, and the indicator is synced to the current page.
            headPager.setPagingEnabled(false);

            if (headPagerIndicator != null) {
                headPagerIndicator.setCurrentItem(headPager.getCurrentItem());
            }
        }
    }

    /**
     * Sets the visibility of a loading spinner while a new connection is being requested.
     *
     * @param visible should the spinner be shown?
     */
    void showLoading(boolean visible) {
        // Posts the spinner change through runOnUiThread so it can be called from request
        // callbacks.
        runOnUiThread(new RefreshRunnable(this, visible));
    }

    /**
     * Show a toast with a message and hide the loading spinner.
     *
     * @param message the message to show.
     */
    void showMessage(String message) {
        // Hides the spinner first; the toast is skipped when the page is not visible.
        showLoading(false);
        if (isVisible()) {
            talnolorContext.getApp().showToast(message, false);
        }
    }

    /**
     * Creates a new map screen for the current connection or the connection leg,
     * given as parameter. If no new object needs to be created, the current map
     * counts for the creation process.
     *
     * @param newLeg the leg of he connection to be shown on the map
     * @return the new screen or the current screen, if a new one is not needed.
     */
    private BasicMapScreen createMapScreen(@Nullable ConSection newLeg) {
        // The current map is reused only when it exists and no single leg is requested; a leg
        // always gets a new screen.
        BasicMapScreen screen = (mapScreen == null || newLeg != null) ? null : mapScreen;

        if (screen == null) {
            // The config chooses between a swipeable navigation map and a plain map screen.
            if (AppConfig.getInstance().getBoolean("DETAILS_MAP_SWIPE_ENABLED", false)) {
                screen = new NavigationMapScreen(talnolorContext, this, connection);
            } else {
                screen = new BasicMapScreen(talnolorContext, this);
            }

            // The full connection route is always drawn; only without a leg is the view focused on
            // it, while with a leg an extra static route of that leg is added.
            routeLayer = screen.addConnectionOverlay(connection);

            if (newLeg == null) {
                screen.focusOverlay(routeLayer);
            } else {
                screen.addOverlay(new RouteLayer().setAnimated(false).setPoints(getLegPoints(newLeg)));
            }

        }

        return screen;
    }

    /**
     * Loads the complete map into the view.
     *
     * @param animate should inner contents be faded in and out?
     */
    void showMap(boolean animate) {
        // Embeds the map into the page's own fragment container and hides the details, either with
        // a fade or at once.
        mapScreen = createMapScreen(null);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (animate) {
            ft.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
        }
        ft.replace(R.id.fragment_connection_detail, mapScreen).commit();

        if (detailContainer != null) {
            if (animate) {
                Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_out);
                // With animation the container is hidden by the listener once the fade-out ends;
                // without it, it is hidden immediately.
                fadeOut.setAnimationListener(new HideAnimationListener(this, detailContainer));

                detailContainer.startAnimation(fadeOut);
            } else {
                detailContainer.setVisibility(View.GONE);
            }
        }

        // The menu visibility follows the map screen as long as it is embedded.
        talnolorContext.getApp().setOptionsMenuVisible(mapScreen.supportsOptionsMenu());
        mapExpanded = animate;
    }

    /**
     * Removes the embedded map with a fade and fades the details back in; expects mapScreen to
     * have been set by showMap.
     */
    final void hideMap() {
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out)
                .remove(mapScreen)
                .commit();

        if (detailContainer != null) {
            detailContainer.setVisibility(View.VISIBLE);

            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_in);
            fadeIn.setAnimationListener(new ShowAnimationListener(this));

            detailContainer.startAnimation(fadeIn);
        }

        talnolorContext.getApp().setOptionsMenuVisible(supportsOptionsMenu());
        mapExpanded = true;
    }

    void showMapForLeg(@Nullable ConSection newLeg) {
        // Opens the map as a separate screen instead of embedding it, focused on the given leg
        // when one is passed.
        talnolorContext.getApp().pushScreen(createMapScreen(newLeg), this, 7);
    }

    /**
     * Builds the leg route as departure point, polyline points if any, then arrival point; a leg
     * without polyline yields just two points.
     */
    private GeoPoint[] getLegPoints(@NonNull ConSection leg) {
        List<GeoPoint> points = new ArrayList<>();
        points.add(leg.getDeparture().getLocation().getGeoPoint());

        if (leg.hasPolyline()) {
            points.addAll(leg.getPolyline().getPoints());
        }

        points.add(leg.getArrival().getLocation().getGeoPoint());

        return points.toArray(new GeoPoint[points.size()]);
    }

    /**
     * Prefers the departure time, then the arrival time, with -1 meaning not set; with neither,
     * the config decides between null and the current time.
     */
    private DateTime getStopTime(ProductInfo stop) {
        int stopDepTime;

        if (stop.getDepartureTime() > -1) {
            stopDepTime = stop.getDepartureTime();
        } else if (stop.getArrivalTime() > -1) {
            stopDepTime = stop.getArrivalTime();
        } else {
            return (AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) ? null : new DateTime();
        }

        // The stop's minutes are combined with the connection's base date to form the full date
        // and time.
        return new DateTime(connection.getDateInfo().getBaseDate(), stopDepTime);
    }

    final void exportConnection() {
        new ConnectionExportDialog(getContext(), connection).open();
    }

    public void setListener(ConnectionUpdateListener listener) {
        this.listener = listener;
    }



    /**
     * Sections with journey details open the station screen; otherwise scheduled or real-time
     * connections are refreshed once, remembering the section in pendingStop.
     */
    void handleStopSelected(ConnectionSection section) {
        if (section == null) {
            return;
        }

        if (section.hasJourneyDetails()) {
            pendingStop = null;
            ScreenContainer stationScreen = new ScreenContainer(talnolorContext, this, section, section.getDeparture());
            talnolorContext.getApp().pushScreen(stationScreen, this, 7);
        } else if ((connection instanceof ScheduledConnection || connection instanceof RealtimeConnection)
                && pendingStop == null) {
            pendingStop = section;
            refreshConnection();
        }
    }

    /**
     * With main-mast support enabled and a main mast present, the table is opened for that mast
     * instead of the stop itself.
     */
    void showStationTable(ProductInfo stop) {
        Location2 location = stop.getLocation();
        Location2 target = AppConfig.getInstance().getBoolean("MAIN_MAST_SUPPORT", false) && location.getMainMast() != null
                ? location.getMainMast() : location;
        TalnolorFragment stationTableScreen = StationTableScreenFactory.createScreen(talnolorContext, this, target, getStopTime(stop));
        // The factory may return null, in which case nothing is opened.
        if (stationTableScreen != null) {
            talnolorContext.getApp().pushScreen(stationTableScreen, this, 7);
        }
    }

    /**
     * Finds the first ConnectionSection of the current connection whose departure location id and
     * departure-side arrival time equal those of the given section, or null.
     */
    ConnectionSection findMatchingStop(ConnectionSection section) {
        ProductInfo searchedInfo = section.getDeparture();

        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (!(connection.getSection(i) instanceof ConnectionSection)) {
                continue;
            }

            ConnectionSection current = (ConnectionSection) connection.getSection(i);
            if (current.getDeparture().getLocation().getId() == searchedInfo.getLocation().getId()
                    && current.getDeparture().getArrivalTime() == searchedInfo.getArrivalTime()) {
                return current;
            }
        }

        return null;
    }

    /**
     * If navigation can already be pushed, the navigation map opens; if other navigation is
     * running, the user is asked to stop it first; otherwise navigation starts directly.
     */
    private void openNavigation(final boolean doPush) {
        NavigationManager manager = NavigationHolder.getInstance(talnolorContext);
        if (canSetPush()) {
            talnolorContext.getApp().pushScreen(new NavigationMapScreen(talnolorContext, this), this, 7);
        } else if (manager.isNavigationRunning()) {
            NavigationHelper.showStopDialog(talnolorContext.getContext(), true, new RefreshCallback(this, doPush));
        } else {
            startNavigation(doPush);
        }
    }

    /**
     * Starts navigation for the current connection and marks the quick-action button; requires
     * quickActions from onCreateView.
     */
    final void startNavigation(final boolean doPush) {
        NavigationManager manager = NavigationHolder.getInstance(talnolorContext);
        manager.start(connection, searchRequest);
        quickActions.setNavigateButtonState(true);
        if (doPush) {
            talnolorContext.getApp().pushScreen(new NavigationMapScreen(talnolorContext, this), this, 7);
        }
    }

    /**
     * hasOtherSection becomes true as soon as any section is not a walk, e.g. walk, train, walk
     * gives true while a walk-only connection gives false.
     */
    final void quickSubscribe() {
        boolean hasOtherSection = false;
        for (int i = 0; i < getConnection().getSectionCount(); i++) {
            if (hasOtherSection || !(getConnection().getSection(i) instanceof WalkSection)) {
                hasOtherSection = true;
            }
        }

        // Subscribes only when push type 1 is enabled, a request exists and the connection has a
        // non-walk section.
        if (AppConfig.getInstance().isPushEnabledFor(1) && searchRequest != null && hasOtherSection) {
            // A stored checksum of type ANYDAY means the connection is already subscribed, so no
            // duplicate channel is saved.
            if (!ChannelStorage2.containsChecksum(talnolorContext.getContext(),
                    ConnectionUtil.connectionChecksum(connection, ConnectionChecksumType.ANYDAY))) {
                Channel2 channel = ChannelUpdater.createChannel(talnolorContext.getContext(), getConnection(), searchRequest, true);
                if (channel == null) {
                    PushNotificationHelper.showMissingDataMessage(getContext(), false);
                } else {
                    new SavePushTask(talnolorContext.getContext(), Cipher.create(talnolorContext.getContext()))
                            .savePush(channel, new QuickSubscribeCallback(this));
                }
            }
        } else if (searchRequest == null) {
            // Only the missing-request case gives feedback; the other failed conditions end
            // silently.
            Toast.makeText(talnolorContext.getContext(), "push not possible", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds two parallel lists, labels and action ids, so the click listener can map the chosen
     * index back to an action.
     */
    final void showPushOptionsDialog() {
        DateTime departureTime = new DateTime(connection.getDateInfo().getBaseDate(), connection.getStartStop().getDepartureTime());

        if (connection != null && AppConfig.getInstance().isEnabled("CHECKOUT0")) {
            departureTime.normalize();
            DateTime endDate = new DateTime();
            endDate.normalize();
        }
        Vector<String> listString = new Vector<>();
        Vector<Integer> actions = new Vector<>();
        String subscriptionId = ChannelStorage2.getSubscriptionId(getContext(), connection);
        // Without a stored subscription the first option sets an alert; with one it deletes it and
        // can show its messages.
        if (subscriptionId == null) {
            listString.add(getContext().getResources().getString(R.string.haf_pushdialog_set_connection_alert));
            actions.add(R.string.haf_pushdialog_set_connection_alert);
            if (!AppConfig.getInstance().isPushHideSingleOptions()) {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_individual_alert_settings));
                actions.add(R.string.haf_pushdialog_individual_alert_settings);
            }
            if (AppConfig.getInstance().isPushAvailable()) {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_set_commuter_alert));
                actions.add(R.string.haf_pushdialog_set_commuter_alert);
            }
        } else {
            listString.add(getContext().getResources().getString(R.string.haf_pushdialog_delete_connection_alert));
            actions.add(R.string.haf_pushdialog_delete_connection_alert);
            if (!AppConfig.getInstance().isPushHideSingleOptions()) {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_individual_alert_settings));
                actions.add(R.string.haf_pushdialog_individual_alert_settings);
            }
            if (AppConfig.getInstance().isPushAvailable()) {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_set_commuter_alert));
                actions.add(R.string.haf_pushdialog_set_commuter_alert);
            }
            if (!AppConfig.getInstance().isPushHideSingleMessages()) {
                Channel2 channel = ChannelStorage2.getChannel(getContext(), subscriptionId);
                // The option label carries the current message count of the stored channel in
                // brackets.
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_show_messages)
                        + " [" + channel.getMessageCount() + "]");
                actions.add(R.string.haf_pushdialog_show_messages);
            }
        }
        // Reminder options toggle between delete and set depending on whether reminders already
        // exist.
        if (AppConfig.getInstance().isDetailsRemindersEnabled()) {
            if (PushSubscriptionRepository.getInstance(getContext()).hasReminders(connection)) {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_delete_reminders));
                actions.add(R.string.haf_pushdialog_delete_reminders);
            } else {
                listString.add(getContext().getResources().getString(R.string.haf_pushdialog_set_change_reminder));
                actions.add(R.string.haf_pushdialog_set_change_reminder);
            }
        }
        // The Vector is copied into an array because the dialog's item list takes a String array.
        String[] items = new String[listString.size()];
        listString.copyInto(items);

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.haf_pushdialog_title).setItems(items, new PushDialogClickListener(this, actions))
                .setOnDismissListener(new DismissListener(this));
        dialogBuilder.create().show();
    }

    /**
     * When subscriptions are disabled only an explanatory dialog appears; otherwise the reminder
     * screen opens.
     */
    final void showReminderDialog() {
        if (subscriptionDisabled) {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_reminder)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new ReminderDisabledOkListener(this))
                    .show();
        } else {
            ReminderScreen reminderScreen = new ReminderScreen(talnolorContext, this, connection, searchRequest);
            talnolorContext.getApp().pushScreen(reminderScreen, this, 7);
        }
    }

    /**
     * Deletes the reminders of this connection and redraws the details so the state shows at once.
     */
    final void deleteReminders() {
        PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(getContext());
        repository.deleteReminders(connection);
        refreshDetails();
    }

    /**
     * Opens the stored messages only when a subscription exists; otherwise nothing happens.
     */
    final void showPushMessages() {
        String subscriptionId = ChannelStorage2.getSubscriptionId(getContext(), connection);
        if (subscriptionId != null) {
            MessagesFragment messagesScreen = new MessagesFragment(talnolorContext, this, subscriptionId);
            talnolorContext.getApp().pushScreen(messagesScreen, this, 7);
        }
    }

    /**
     * Uses the stored channel when a subscription exists and builds a new one otherwise; a failed
     * build shows the missing-data message and stops.
     */
    final void showConnectionAlertDialog() {
        boolean newSubscription;

        if (subscriptionDisabled) {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new SetConnectionOkListener(this))
                    .show();
        } else {
            String subscriptionID = ChannelStorage2.getSubscriptionId(getContext(), connection);
            Channel2 channel;

            if (subscriptionID == null) {
                channel = ChannelUpdater.createChannel(getContext(), connection, searchRequest, true);
                if (channel == null) {
                    PushNotificationHelper.showMissingDataMessage(getContext(), false);
                    return;
                }
                newSubscription = true;
            } else {
                channel = ChannelStorage2.getChannel(getContext(), subscriptionID);
                newSubscription = false;
            }

            // The description is the text built by updateSubscriptionState, which may be null.
            channel.setDescription(subscriptionText);

            PushSubscribeScreen pushSubscribeScreen = new PushSubscribeScreen(talnolorContext, channel, newSubscription,
                    this, new SubscribeFinishedListener(this));
            talnolorContext.getApp().pushScreen(pushSubscribeScreen, this, 7);
        }
    }

    /**
     * Disabled subscriptions show only the notice, a known section list asks for confirmation
     * first, and otherwise the subscription is sent right away.
     */
    final void onSubscribeClicked() {
        if (subscriptionDisabled) {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new SubscribeDisabledOkListener(this))
                    .show();
        } else if (subscriptionText != null) {
            // confirm dialog to set connection alert
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(TalnolorTextFormatter.formatSubscription(getContext(), subscriptionText))
                    .setPositiveButton(R.string.haf_ok, new SubscribeOkListener(this))
                    .setNegativeButton(R.string.haf_cancel, new SubscribeCancelListener(this))
                    .show();
        } else {
            sendSubscription();
        }
    }

    /**
     * Mirrors onSubscribeClicked, but without a section list it opens the interval screen instead
     * of sending anything.
     */
    final void onUnsubscribeClicked() {
        if (subscriptionDisabled) {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new UnsubscribeDisabledOkListener(this))
                    .show();
        } else if (subscriptionText != null) {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(TalnolorTextFormatter.formatSubscription(getContext(), subscriptionText))
                    .setPositiveButton(R.string.haf_ok, new UnsubscribeOkListener(this))
                    .setNegativeButton(R.string.haf_cancel, new UnsubscribeCancelListener(this))
                    .show();
        } else {
            showPushIntervalScreen();
        }
    }

    /**
     * The same token goes to the save task and the cancel listener, so cancelling the progress
     * dialog can reach the running save.
     */
    final void sendSubscription() {
        CancelToken token = Cipher.create(getContext());
        ProgressDialog loadingAlert = new ProgressDialog(getContext());
        loadingAlert.setOnCancelListener(new CancelSaveListener(this, token));
        Channel2 channel = ChannelUpdater.createChannel(getContext(), connection, searchRequest, true);
        if (channel == null) {
            PushNotificationHelper.showMissingDataMessage(getContext(), false);
        } else {
            new SavePushTask(getContext(), token).savePush(channel, new SaveCallback(this, loadingAlert));
        }
    }

    /**
     * Does nothing without a stored subscription; otherwise unsubscribes through a loader sharing
     * its token with the cancel listener.
     */
    final void deleteSubscriptionWithProgress() {
        String id = ChannelStorage2.getSubscriptionId(getContext(), connection);
        if (id != null) {
            CancelToken token = Cipher.create(getContext());
            ProgressDialog loadingAlert = new ProgressDialog(getContext());
            loadingAlert.setOnCancelListener(new CancelDeleteListener(this, token));

            NotificationLoaderFactory.create(getContext(), token).unsubscribe(id, new DeleteCallback(this, loadingAlert));
        }
    }

    /**
     * Builds an interval channel for the connection; if that fails, only the missing-data message
     * is shown.
     */
    final void showPushIntervalScreen() {
        Channel2 channel = ChannelUpdater.createIntervalChannel(talnolorContext.getContext(), connection, searchRequest, false);

        if (channel == null) {
            PushNotificationHelper.showMissingDataMessage(getContext(), false);
        } else {
            PushIntervalScreen pushIntervalScreen = new PushIntervalScreen(talnolorContext, channel, true,
                    this, new SaveListener(this));
            talnolorContext.getApp().pushScreen(pushIntervalScreen, this, 7);
        }
    }
}
