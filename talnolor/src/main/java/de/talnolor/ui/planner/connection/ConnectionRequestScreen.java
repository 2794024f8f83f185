/*
 * Builds and runs the connection request form as a fragment. Configuration picks one of several
 * root layouts, and the start, target, time and option controls are wired to helper listeners. The
 * edited request lives in the connection field and is written to a ConnectionRequestStore on each
 * change. Changes go through setConnectionAt, which rebuilds the search handler and refreshes the
 * fields once a view exists. A search starts a ValidatingConnectionRequest on its own thread plus
 * a short timer. Configuration can also embed a child map, either as an expanding map or under a
 * draggable panel whose anchors are set after the first layout.
 */
package de.talnolor.ui.planner.connection;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AutoRequestMode;
import de.talnolor.app.ConnectionRequestDropDown;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.SettingsBase;
import de.talnolor.app.TakeMeThereBarPosition;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.PermissionListener;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.StationResolver;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.connection.ConnectionRequestReceiver;
import de.talnolor.data.request.connection.ConnectionRequestStore;
import de.talnolor.data.request.connection.ValidatingConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.handler.LifecycleListener;
import de.talnolor.handler.SearchHandlerBuilder;
import de.talnolor.handler.history.HistoryHandler;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.handler.options.RequestOptionsHandler;
import de.talnolor.handler.search.SearchSource;
import de.talnolor.handler.search.SearchSourceHandler;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.DefaultCriteria;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.history.click.TakeMeThereListener;
import de.talnolor.ui.options.ProductsOnlyOptionsScreen;
import de.talnolor.ui.planner.view.ConnectionQuickInputPanel;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.SearchTimeHelper;
import de.talnolor.utils.StringUtil;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ConnectionRequestScreen extends TalnolorFragment implements ConnectionRequestReceiver, MapSettingsSource, SearchSource {
    /**
     * Static fields
     */

    private static boolean isFirstInstance = true;
    /**
     * Static, so all instances share it: once onCreateView has used the current position, the
     * REQUEST_INIT_CURRENT_POS_AS_START default no longer applies to later screens.
     */
    private static boolean initialPositionPending = true;
    /**
     * Read once when the class loads; setupDropDown uses it for the initial expanded state of the
     * drop-down header.
     */
    static boolean dropDownInitExpanded = AppConfig.getInstance().getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);

    /**
     * Member fields
     */

    TextView inputStart;
    TextView inputTarget;
    ImageButton currentPositionButton;
    ImageButton switchDirectionButton;
    ImageButton deleteStartButton;
    TextView nowButton;
    TextView optionsButtonText;
    CompoundButton optionsToggle;
    ComplexButton optionsComplexButton;
    OnlineOfflineSearchButton searchButton;
    OptionDescriptionView optionDescription;
    DragAndDropLayout dragAndDropLayout;
    /**
     * The running search, if any; loadConnections cancels the previous one before starting
     * another, and cancelLoading clears it.
     */
    StationResolver connectionTask;
    /**
     * Holds the AutoRefreshTask scheduled 300 ms after a search starts; finishLoading, setPaused
     * and a new search each cancel it.
     */
    private Timer timer;
    MapScreenExtras mapScreen;

    /**
     * Set only by setupMapScreen on the form container and removed again in onDestroyView.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Non-null when embedded. The embedded screen hides the search button and drop-down handle,
     * skips the quick input panel and both map layouts, and shows results in the parent.
     */
    private CombinedResultFragment screenListener;
    private TakeMeThereView takeMeThereView;

    private ImageView dropDownHandle;

    /* State fields */
    ViewGroup rootView;
    /**
     * The request being edited; every setter writes it back to connectionStore, and
     * getConnectionCopy rebuilds a request from its parameter string.
     */
    ConnectionRequestParams connection;
    /**
     * The same object as searchHandlerAlt, built by SearchHandlerBuilder and held under both
     * interface types.
     */
    RequestOptionsHandler searchHandler;
    SearchSourceHandler searchHandlerAlt;
    private boolean quickInputSuppressed;

    /* map panel related fields */
    float anchorOffset;
    /**
     * When true, the anchor layout pass pushes the panel down by its own height instead of padding
     * the map.
     */
    boolean mapPanelHidden;

    /* Helpers for layout and actions */
    PlannerActionsMenu actionsMenu = new PlannerActionsMenu(this);
    Context context = getContext();
    /**
     * The same listener is also kept in request, which is final and is passed to the history
     * handler, search handlers and options screens.
     */
    ConnectionRequestListener inputHelper;
    final RequestListener request;
    HistoryHandler historyHandler;
    boolean compactStyle;
    private ConnectionRequestStore connectionStore;
    final LocationDialogHelper locationPermission;
    /**
     * Registered in setResumed and removed in setPaused, so permission changes reach this screen
     * only while it is resumed.
     */
    private PermissionListener observer;

    public ConnectionRequestScreen(AppEnvironment environment) {
        this(environment, AppConfig.getInstance().getAutoRequestMode());
    }

    public ConnectionRequestScreen(AppEnvironment environment, AutoRequestMode autoRequestMode) {
        super(environment);

        // Initialize state
        this.inputHelper = new ConnectionRequestListener(this, autoRequestMode);
        // Set before HistoryHandler is created below, since that constructor takes request.
        this.request = this.inputHelper;

        historyHandler = new HistoryHandler(this.talnolorContext, this, this, request);
        setMenuListener(this.actionsMenu);

        this.compactStyle = AppConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", false);

        // Only the first screen created after the class loads gets a store built with true; every
        // later screen uses the default constructor.
        if (isFirstInstance) {
            connectionStore = new ConnectionRequestStore(true);
            isFirstInstance = false;
        } else {
            connectionStore = new ConnectionRequestStore();
        }

        // Loads the stored request through setConnectionAt, which writes it back and builds a
        // search handler; rootView is still null, so no fields refresh yet.
        setConnection(connectionStore.getOptions());

        // If either end of the restored request is the current position, location updates start
        // right away with the default criteria.
        if (connection.getStart() != null && connection.getTarget() != null && (
                connection.getStart().getType() == LocationUtil.TYPE_CURRENT_POSITION
                        || connection.getTarget().getType() == LocationUtil.TYPE_CURRENT_POSITION)) {
            LocationServiceProvider.get(context).startRequest(DefaultCriteria.getDefault());
        }

        locationPermission = new LocationDialogHelper(getContext());

        this.observer = new LocationPermissionListener(this);
    }

    /**
     * Sets a Screen listener. If this is not null, we are embedded in a CombinedResultFragment
     *
     * @param listener The Screen listeners parent
     */
    public void setScreenListener(CombinedResultFragment listener) {
        this.screenListener = listener;
    }

    /**
     * Must be called before onCreateView, because only setupHistory reads the flag, and it does so
     * there to skip the favorites panel.
     */
    public void suppressQuickInput() {
        this.quickInputSuppressed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both map layouts are limited to phones and to a screen that is not embedded.
        boolean expandingMapEnabled = !AppHelper.isTablet && screenListener == null && AppConfig.getInstance()
                .isRequestExpandingMap();
        boolean mapBasedPlannerEnabled = AppConfig.getInstance().getBoolean("MAP_BASED_PLANNER", false)
                && screenListener == null && !AppHelper.isTablet;

        // Layout precedence: map-based planner, then expanding map, then scrolling or
        // non-scrolling by screen height, so map-based wins when both map flags are on.
        this.rootView = (ViewGroup) inflater.inflate(
                mapBasedPlannerEnabled ? R.layout.haf_request_screen_root_map_based :
                        (expandingMapEnabled ? R.layout.haf_request_screen_root_expanding_map
                                : (isScrollingLayout(getContext().getResources()) ? R.layout.haf_root_layout_scrolling
                                : R.layout.haf_root_layout_non_scrolling)),
                container,
                false);

        // The form content goes into the container of whichever root was chosen; for the map-based
        // root, setupMapPanel later casts this container to DragableLinearLayout.
        final ViewGroup contentRoot = rootView.findViewById(R.id.container);

        inflater.inflate(this.compactStyle
                ? R.layout.haf_screen_connection_request_compact
                : R.layout.haf_screen_connection_request, contentRoot, true);

        this.dragAndDropLayout = (DragAndDropLayout) rootView.findViewById(R.id.drag_and_drop_container);
        this.inputStart = (TextView) rootView.findViewById(R.id.input_start);
        this.inputTarget = (TextView) rootView.findViewById(R.id.input_target);

        this.currentPositionButton = (ImageButton) this.rootView.findViewById(R.id.button_current_position);
        this.switchDirectionButton = (ImageButton) this.rootView.findViewById(R.id.button_switch_direction);
        this.deleteStartButton = (ImageButton) this.rootView.findViewById(R.id.button_delete_start);
        this.nowButton = (TextView) this.rootView.findViewById(R.id.button_now);

        /* Options related headers */
        this.optionsComplexButton = this.rootView.findViewById(R.id.button_options_complex);
        final View optionsDivider = this.rootView.findViewById(R.id.divider_options_complex);

        // One stub yields the options control in one of three forms. The icon and toggle forms
        // both set optionsToggle, and anything else sets optionsButtonText, so at most one of the
        // two is non-null.
        ViewStub optionStub = rootView.findViewById(R.id.button_options);
        if (optionStub != null) {
            if (AppConfig.getInstance().isRequestOptionButtonAsIcon()) {
                optionStub.setLayoutResource(
                        this.compactStyle
                                ? R.layout.haf_view_imagebutton_options_inverse
                                : R.layout.haf_view_imagebutton_options);
                this.optionsToggle = (CompoundButton) optionStub.inflate();
            } else if (AppConfig.getInstance().isRequestOptionButtonAsToggle()) {
                optionStub.setLayoutResource(
                        this.compactStyle
                                ? R.layout.haf_view_togglebutton_options_compact
                                : R.layout.haf_view_togglebutton_options);
                // The toggle layout wraps the button, so the button is found by id inside the
                // inflated view rather than taken directly from inflate().
                this.optionsToggle = (CompoundButton) optionStub.inflate().findViewById(R.id.button_options);
            } else {
                optionStub.setLayoutResource(
                        this.compactStyle
                                ? R.layout.haf_view_button_options_compact
                                : R.layout.haf_view_button_options);
                this.optionsButtonText = (TextView) optionStub.inflate();
            }
        }

        this.searchButton = this.rootView.findViewById(R.id.button_search);
        ViewUtils.setVisible(this.searchButton, screenListener == null);

        this.optionDescription = (OptionDescriptionView) this.rootView.findViewById(R.id.options_description);

        // In complex mode the complex button and its divider replace the plain button, the toggle
        // and the option description.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            if (optionsDivider != null) {
                optionsDivider.setVisibility(View.VISIBLE);
            }

            if (this.optionsComplexButton != null) {
                this.optionsComplexButton.setVisibility(View.VISIBLE);
            }

            if (optionsButtonText != null) {
                optionsButtonText.setVisibility(View.GONE);
            }

            if (optionsToggle != null) {
                this.optionsToggle.setVisibility(View.GONE);
            }

            if (optionDescription != null) {
                optionDescription.setVisibility(View.GONE);
            }

        } else {
            ViewUtils.setVisible(this.optionsButtonText,
                    AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false));

            // optionDescription is used without a null check, so layouts must contain it when
            // reset is disabled.
            if (!AppConfig.getInstance().isEnableRequestOptionsReset()) {
                this.optionDescription.setResetButtonVisibility(View.GONE);
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout; it is hidden for
        // offline search or when starting from the current position is disabled.
        if (this.currentPositionButton != null && (AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE
                || !AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true))) {
            this.currentPositionButton.setVisibility(View.INVISIBLE);
        }

        // click listeners for start / target etc.
        this.setupClickListeners();

        // Replaces the handler that setConnectionAt built in the constructor with a new one for
        // this view.
        if (this.connection != null) {
            LifecycleListener dataLookup = new SearchHandlerBuilder(talnolorContext)
                    .setFragment(this)
                    .setMapSettingsSource(this)
                    .setSearchSource(this)
                    .setRequestListener(this.request)
                    .setCompact(this.compactStyle)
                    .build();

            this.searchHandler = dataLookup;
            this.searchHandlerAlt = dataLookup;
        }

        // setup Take me there
        if (AppConfig.getInstance().isTakeMeThereEnabled() && (
                (screenListener == null && AppConfig.getInstance().getTakeMeThereBarPosition()
                        == TakeMeThereBarPosition.ABOVE) || (screenListener != null && AppConfig
                        .getInstance().getBoolean("TAKEMETHERE_BAR_IN_UNIFIED_PLANNER", false)))) {
            // Must run before setupMapPanel, which adds the take-me-there view as a drag handle
            // only if it is already set.
            setupTakeMeThere();
        }

        setupHistory();

        if (mapBasedPlannerEnabled) {
            setupMapPanel(contentRoot);
        } else if (expandingMapEnabled) {
            this.setupMapScreen();
        }

        setupSmartReview();

        setupDropDown();

        // Because && binds tighter than ||, this means (pending, permission granted and
        // REQUEST_INIT_CURRENT_POS_AS_START) or (start is already the current position), so the
        // second case applies on every view creation.
        if (initialPositionPending && locationPermission.hasPermissions()
                && AppConfig.getInstance().getBoolean("REQUEST_INIT_CURRENT_POS_AS_START", false)
                || (this.connection != null && this.connection.getStart() != null
                && this.connection.getStart().getType() == LocationUtil.TYPE_CURRENT_POSITION)) {
            useCurrentPosition();
            // Cleared whichever case matched, so the configured default is used at most once.
            initialPositionPending = false;
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Only setupMapScreen registers this listener, so the null check covers the other layouts.
        if (this.rootView != null) {
            if (this.rootView.findViewById(R.id.container) != null && layoutChangeListener != null) {
                this.rootView.findViewById(R.id.container)
                        .removeOnLayoutChangeListener(layoutChangeListener);
            }
        }

        super.onDestroyView();
    }

    /**
     * Turns the form container into a draggable panel over the map. The expand indicator, header
     * and take-me-there bar become drag handles, and anchor setup waits for the first global
     * layout. The map screen is reused or created, given slide listeners and placed in
     * container_map.
     */
    private void setupMapPanel(ViewGroup container) {
        final DragableLinearLayout layout = (DragableLinearLayout) container;
        final ImageView indicator = (ImageView) container.findViewById(R.id.image_map_based_planner_expand_indicator);

        layout.setExpandIndicator(indicator);

        final List<View> handles = new ArrayList<>();

        if (indicator != null) {
            handles.add(indicator);
        }

        final View headView = container.findViewById(R.id.layout_head);

        if (headView != null) {
            handles.add(headView);
        }

        if (this.takeMeThereView != null) {
            handles.add(this.takeMeThereView);
        }

        layout.setMoveHandles(handles);

        // Anchor points need measured heights, so they are computed in a global layout callback,
        // which removes itself on its first call.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new MapAnchorLayoutListener(this, container, layout));

        // A map screen kept from an earlier view is reset rather than created again.
        if (this.mapScreen == null) {
            this.mapScreen = new MapScreenExtras(this.talnolorContext, this, false, false);
            this.mapScreen.setFlyoutsVisible(true);
            this.attachMapScreen(this.mapScreen);
        } else {
            this.mapScreen.resetState();
        }

        this.mapScreen.setSlideListeners(new SlideAnimationFactory(this, layout, false, this.mapScreen),
                new SlideAnimationFactory(this, layout, true, this.mapScreen));

        // commitAllowingStateLoss lets the replace happen even after state is saved, accepting
        // that the change may be lost if state is restored.
        getChildFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.container_map, this.mapScreen)
                .commitAllowingStateLoss();
    }

    private void setupTakeMeThere() {
        this.takeMeThereView = (TakeMeThereView) this.rootView.findViewById(R.id.list_take_me_there);

        if (this.takeMeThereView != null) {
            ViewUtils.setVisible(this.takeMeThereView, true);
            this.takeMeThereView.setListener(new TakeMeThereListener(this.talnolorContext));
            this.takeMeThereView.initialize(this.talnolorContext);
        }

    }

    /**
     * Runs only when a drop-down is configured and the map-based planner is off. ABOVE uses the
     * handle in the form. UNDER uses the handle in the quick input panel and moves the tab strip
     * into the drop-down header, below the option description in compact style or below the search
     * button otherwise.
     */
    private void setupDropDown() {
        if (AppConfig.getInstance().getConnectionRequestDropDown() != ConnectionRequestDropDown.DISABLE
                && !AppConfig.getInstance().getBoolean("MAP_BASED_PLANNER", false)) {
            ImageView handle = (ImageView) this.rootView.findViewById(R.id.connection_request_drop_down_handle);
            ImageView quickHandle = (ImageView) this.rootView
                    .findViewById(R.id.connection_quickinputpanel_drop_down_handle);

            if (AppConfig.getInstance().getConnectionRequestDropDown() == ConnectionRequestDropDown.ABOVE) {
                if (handle != null) {
                    ViewUtils.setVisible(handle, true);
                    this.dropDownHandle = handle;

                    this.dropDownHandle.setOnClickListener(new MenuToggleClickListener(this));
                    this.dropDownHandle.setOnTouchListener(new SwipeTouchListener(this));
                }

                if (quickHandle != null) {
                    ViewUtils.setVisible(quickHandle, false);
                }
            } else if (AppConfig.getInstance().getConnectionRequestDropDown() == ConnectionRequestDropDown.UNDER) {
                if (handle != null) {
                    ViewUtils.setVisible(handle, false);
                }

                if (quickHandle != null) {
                    ViewUtils.setVisible(quickHandle, true);
                    this.dropDownHandle = quickHandle;

                    this.dropDownHandle.setOnClickListener(new MenuToggleClickListener(this));
                    this.dropDownHandle.setOnTouchListener(new SwipeTouchListener(this));
                }

                ViewGroup tabs = (ViewGroup) rootView.findViewById(android.R.id.tabs);

                if (tabs != null) {
                    ViewGroup tabParent = (ViewGroup) tabs.getParent();

                    // A view still attached to a parent cannot be added elsewhere, as addView
                    // throws for it, so the tabs are detached first.
                    if (tabParent != null) {
                        tabParent.removeView(tabs);
                    }

                    RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // In compact style this reads optionDescription's id, and otherwise
                    // searchButton's id, without null checks, so the chosen view must exist in the
                    // layout.
                    tabLayoutParams.addRule(RelativeLayout.BELOW, this.compactStyle ? this.optionDescription.getId()
                            : this.searchButton.getId());

                    RelativeLayout dropDownHeader = (RelativeLayout) rootView.findViewById(R.id.drop_down_header);

                    if (dropDownHeader != null) {
                        dropDownHeader.addView(tabs, tabLayoutParams);
                        ViewCompat.setElevation(tabs, 0f);
                    }
                }
            }

            // Applies the configured initial state without animation before the embedded override
            // below.
            updateDropDownHeader(dropDownInitExpanded, false);

            // disable for combined view, always show extended
            if (screenListener != null) {
                updateDropDownHeader(true, false);

                if (this.dropDownHandle != null) {
                    ViewUtils.setVisible(this.dropDownHandle, false);
                }
            }
        }
    }

    /**
     * Slides the header in or out and switches the handle between collapse and expand icons tinted
     * with the primary color; either view may be missing.
     */
    void updateDropDownHeader(boolean show, boolean animated) {
        View ddHeader = this.rootView.findViewById(R.id.drop_down_header);

        if (ddHeader != null) {
            if (show) {
                ViewUtils.slideIn(ddHeader, animated);
            } else {
                ViewUtils.slideOut(ddHeader, animated);
            }
        }

        if (dropDownHandle != null) {
            dropDownHandle.setImageResource(show
                    ? R.drawable.haf_ic_collapse_inv
                    : R.drawable.haf_ic_expand_inv);

            dropDownHandle.setColorFilter(ContextCompat.getColor(getContext(), R.color.haf_primary),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Each anchor view found gives the container height minus its offset in the container; for
     * example, height 1600 and offset 400 give 1200. Missing ids are skipped, so the list can be
     * shorter than anchorIds.
     */
    @NonNull
    static List<Float> computeAnchorPoints(int[] anchorIds, ViewGroup container) {
        List<Float> points = new ArrayList<>();

        for (int id : anchorIds) {
            View target = container.findViewById(id);

            if (target != null) {
                int yOff = ViewUtils.getOffsetInGroup(target, container);

                points.add((float) container.getHeight() - yOff);
            }
        }

        return points;
    }

    /**
     * True only with the map-based planner off and a display height in pixels below the threshold
     * dimension; onCreateView uses it to pick the scrolling root.
     */
    public static boolean isScrollingLayout(Resources resources) {
        return !AppConfig.getInstance().getBoolean("MAP_BASED_PLANNER", false)
                && resources.getDisplayMetrics().heightPixels < resources.getDimensionPixelSize(
                R.dimen.haf_connection_request_scrolling_height_threshold);
    }

    /**
     * Shown only when configured, not suppressed by suppressQuickInput, and not embedded.
     */
    private void setupHistory() {
        if (AppConfig.getInstance().getBoolean("REQUEST_WITH_FAVORITES", false)
                && !this.quickInputSuppressed && this.screenListener == null) {

            ViewStub quickInputStub = this.rootView.findViewById(R.id.viewstub_history);

            if (quickInputStub != null) {
                // The panel is inflated from its stub on demand, so the tab host exists and can be
                // found only after this call.
                quickInputStub.inflate();

                final ConnectionQuickInputPanel tabs = this.rootView.findViewById(R.id.tabhost_history);

                if (tabs != null) {
                    tabs.setOnTabChangeListener(new TabChangeListener(this));
                    tabs.setup(this.talnolorContext, getChildFragmentManager(), this.historyHandler);
                }
            }
        }
    }

    /**
     * Does nothing unless the root has a container_map. Reuses or creates the map screen, then
     * wires expand and collapse listeners and a scroll gesture detector to the form container. It
     * keeps the layout change listener for onDestroyView and places the map in container_map.
     */
    private void setupMapScreen() {
        if (this.rootView != null && this.rootView.findViewById(R.id.container_map) != null) {
            final View root = rootView.findViewById(R.id.container);

            if (this.mapScreen == null) {
                this.mapScreen = new MapScreenExtras(this.talnolorContext, this);
                this.attachMapScreen(this.mapScreen);
            } else {
                // A reused map is reset and zoomed to show everything on it.
                this.mapScreen.resetState();
                this.mapScreen.zoomToAll();
            }

            this.mapScreen.setSlideListeners(new de.talnolor.ui.planner.map.MapExpandListener(root, mapScreen),
                    new de.talnolor.ui.planner.map.MapCollapseListener(root, mapScreen));
            this.mapScreen.setGestureDetector(
                    new de.talnolor.utils.ScrollGestureDetector(getContext(),
                            new de.talnolor.ui.planner.gesture.ScrollGestureListener(root, mapScreen)));

            this.layoutChangeListener = new LayoutChangeListener(this, root);

            root.addOnLayoutChangeListener(layoutChangeListener);
            getChildFragmentManager().beginTransaction()
                    .disallowAddToBackStack()
                    .replace(R.id.container_map, this.mapScreen)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Registers the map as a child, restores the flyout expansion from settings and installs a
     * map-ready callback that works with the history handler.
     */
    private void attachMapScreen(MapScreenExtras mapScreen) {
        addChild(mapScreen);

        mapScreen.setFlyoutsExpanded(SettingsBase.getInstance().getBoolean("REQUEST_MAP_FLYOUTS_EXPANDED", false));

        mapScreen.setMapReadyCallback(new ConnectionSelectWithMapListener(this.historyHandler, mapScreen), 100, 200,
                300);
    }

    /**
     * The review view computes its own initial visibility, and later state changes go to
     * ReviewVisibilityListener.
     */
    private void setupSmartReview() {
        if (rootView != null) {
            SmartReviewView review = rootView.findViewById(R.id.view_smartreview);

            if (review != null) {
                review.setVisibility(review.computeVisibility());
                review.setStateChangedListener(new ReviewVisibilityListener(this, review));
            }
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();

        // Screen tracking is skipped when embedded, since the parent screen is the one shown.
        if (this.screenListener == null) {
            TrackingManager.trackScreen(getActivity(), "journey-planner-main");
        }

        // Every field is refreshed on each resume, so changes made while paused show up.
        this.refreshAll();

        // add permission listener
        talnolorContext.getApp().addPermissionListener(this.observer);
    }

    /**
     * Without the expanding map the route setup is posted to the main thread right away; with it,
     * setup waits for the map-ready callback. Both paths return true.
     */
    @Override
    public boolean onMapScreenAttached(BasicMapScreen basicMapScreen) {
        if (!AppConfig.getInstance().isRequestExpandingMap()) {
            this.postMapSetup(basicMapScreen);
        } else {
            basicMapScreen.setMapReadyCallback(new ConnectionSelectListener(this), 100, 200, 300);
        }

        return true;
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen basicMapScreen) {
        // With the expanding map, the changed screen gets a null map-ready callback.
        if (AppConfig.getInstance().isRequestExpandingMap()) {
            basicMapScreen.setMapReadyCallback(null, 100, 200, 300);
        }
    }

    private void postMapSetup(BasicMapScreen basicMapScreen) {
        AppHelper.runOnMainThread(new MapRouteRunnable(this, basicMapScreen));
    }

    @Override
    public void setPaused() {
        super.setPaused();
        // Stops a pending auto-refresh so it cannot fire while paused.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        // remove permission listener
        talnolorContext.getApp().removePermissionListener(this.observer);
    }

    final void refreshOptionDescription() {
        runOnUiThread(new OptionDescriptionRunnable(this));
    }

    @Override
    public void setConnection(ConnectionRequestParams connection) {
        setConnectionAt(connection, -1);
    }

    /**
     * Takes a plain request; the form then works on a copy of it.
     */
    public void setConnection(ConnectionRequest connection) {
        setConnectionAt(connection, -1);
    }

    /**
     * A null request, or one that is already a ConnectionRequestParams, is cast and passed
     * through; any other request is wrapped in a new ConnectionRequestParams.
     */
    public void setConnectionAt(ConnectionRequest connection, int position) {
        setConnectionAt(connection == null || connection instanceof ConnectionRequestParams
                ? (ConnectionRequestParams) connection : new ConnectionRequestParams(connection), position);
    }

    /**
     * Stores the request and writes it to the store. It rebuilds the search handler for a non-null
     * request or clears both handler fields for null. It moves the history position unless
     * position is -1, and refreshes the form once a view exists.
     */
    public void setConnectionAt(ConnectionRequestParams connection, int position) {
        this.connection = connection;
        this.connectionStore.setOptions(this.connection);

        if (this.connection != null) {
            this.searchHandler = new SearchHandlerBuilder(talnolorContext)
                    .setFragment(this)
                    .setMapSettingsSource(this)
                    .setSearchSource(this)
                    .setRequestListener(this.request)
                    .setCompact(this.compactStyle)
                    .build();

            this.searchHandlerAlt = (LifecycleListener) this.searchHandler;
            // The app is told the data changed only when a non-null request is set.
            this.talnolorContext.getApp().notifyDataChanged();
        } else {
            this.searchHandler = null;
            this.searchHandlerAlt = null;
        }

        if (this.historyHandler != null && position != -1) {
            this.historyHandler.setPosition(position);
        }

        if (this.rootView != null && this.connection != null) {
            this.refreshAll();
        }
    }

    final void refreshStartField() {
        runOnUiThread(new StartFieldUpdater(this));
    }

    final void refreshTargetField() {
        runOnUiThread(new TargetFieldUpdater(this));
    }

    final void refreshSearchHandler() {
        runOnUiThread(new InputHideRunnable(this));
    }

    private void refreshNowButton() {
        runOnUiThread(new DatabaseRefresher(this));
    }

    private void refreshSearchSourceHandler() {
        runOnUiThread(new ReloadRunnable(this));
    }

    /**
     * Each field refresh goes through runOnUiThread with its own runnable; the switch-direction
     * button is set directly and shown only when the request has no via stop.
     */
    final void refreshAll() {
        refreshSearchHandler();
        refreshNowButton();
        refreshSearchSourceHandler();
        refreshStartField();
        refreshTargetField();
        refreshOptionDescription();

        this.refreshCurrentPositionIcon();

        // Reads connection without a null check, so a request must be set before any call.
        ViewUtils.setVisible(this.switchDirectionButton, connection.getVia() == null);
    }

    final void refreshCurrentPositionIcon() {
        runOnUiThread(new CurrentPositionIconUpdater(this));
    }

    /* Data lookup functions */

    @Override
    public RequestParams getParams() {
        // Returns the request rebuilt by getConnectionCopy rather than the instance the form
        // edits.
        return this.getConnectionCopy();
    }

    /**
     * The request as it is edited in the form.
     */
    public ConnectionRequest getConnection() {
        return this.connection;
    }

    public ConnectionRequestParams getConnectionCopy() {
        return RequestParams.parseRequest(ConnectionRequestParams.class, this.connection.toParamString());
    }

    public void loadEarlier() {
        this.loadConnections(false);
    }

    public void loadLater() {
        this.loadConnections(true);
    }

    /**
     * A true searchDirection loads later connections and false loads earlier ones. Any running
     * search is cancelled, and a validating request is built on a copy of the form's request. The
     * auto-refresh timer is restarted, and the request runs on a new plain thread.
     */
    private void loadConnections(boolean searchDirection) {
        TrackingManager.trackEvent("connection-request", new InitialTrackingProvider(this));

        if (this.connectionTask != null) {
            this.connectionTask.cancel();
        }

        this.connectionTask = new ValidatingConnectionRequest(this.talnolorContext, this.getConnectionCopy(),
                new ConnectionResultListener(this, searchDirection), this, null);

        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = new Timer();
        // The task fires 300 ms after the search starts unless finishLoading, cancelLoading,
        // setPaused or a newer search cancels the timer first.
        this.timer.schedule(new AutoRefreshTask(this), 300);

        new Thread(this.connectionTask).start();
    }

    /**
     * The request is complete (its locations are resolved): it is kept in the history and its
     * connections are searched. Unless the map position is to be kept, the map panel closes.
     */
    final void closeConnectionReceiver(ConnectionRequest request, boolean keepMapPosition) {
        FavoriteManager.addConnectionRequest(request, false);
        runOnUiThread(new OpenPlannerTask(this, keepMapPosition));
    }

    /**
     * Collapses the map unless its position should be kept, then opens the results without
     * switching the departure time to now.
     */
    final void openPlanner(boolean keepMapPosition) {
        if (!keepMapPosition && this.mapScreen != null) {
            this.mapScreen.collapse(true);
        }
        openPlanner(this.connection, false);
    }

    /**
     * Works with no search running; it then only stops the timer and passes false to the
     * enable-state update.
     */
    final void cancelLoading() {
        if (this.connectionTask != null) {
            this.connectionTask.cancel();
        }

        this.connectionTask = null;
        this.finishLoading(false);
    }

    final void finishLoading(boolean success) {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        // The control state update is posted through runOnUiThread with the success flag.
        this.runOnUiThread(new EnableStateUpdater(this, success));
    }

    /**
     * Setup button click events
     */
    private void setupClickListeners() {
        // The search button is used without a null check, so every form layout must contain
        // button_search.
        this.searchButton.setOnSearchListener(new ViewFocusListener(this));

        /* Starting stations */
        if (this.inputStart != null) {
            this.inputStart.setOnClickListener(new StartHintClickListener(this));
        }

        /* Target station */
        if (this.inputTarget != null) {
            this.inputTarget.setOnClickListener(new TargetHintClickListener(this));
        }

        if (this.currentPositionButton != null) {
            this.currentPositionButton.setOnClickListener(new CurrentPositionClickListener(this));
        }

        /* Clear start text button */
        if (this.deleteStartButton != null) {
            this.deleteStartButton.setOnClickListener(new ClearStartClickListener(this));
        }

        /* Switch station from/to direction */
        if (this.switchDirectionButton != null) {
            this.switchDirectionButton.setOnClickListener(new SwitchDirectionsClickListener(this));
        }

        if (this.nowButton != null) {
            this.nowButton.setOnClickListener(new NowButtonClickListener(this));
        }

        /* Options */
        OptionsClickListener optionsListener = new OptionsClickListener(this);

        // The text button, toggle, complex button and description all share one options listener.
        if (this.optionsButtonText != null) {
            this.optionsButtonText.setOnClickListener(optionsListener);
        }

        if (this.optionsToggle != null) {
            this.optionsToggle.setOnClickListener(optionsListener);
        }

        if (this.optionsComplexButton != null) {
            this.optionsComplexButton.setOnClickListener(optionsListener);
        }

        if (this.optionDescription != null) {
            this.optionDescription.setOnClickListener(optionsListener);
            this.optionDescription.setResetClickListener(new ResetConnectionClickListener(this));
        }

        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(new DragDropListener(this));
        }
    }

    /**
     * Opens the planner with the given connection request, either as a new screen or, when embedded,
     * in the parent screen listener.
     *
     * @param connection      The connection request to apply
     * @param setDepartureNow Selects how the request is applied to the planner
     */
    private void openPlanner(ConnectionRequestParams connection, boolean setDepartureNow) {
        PlannerPair pair;

        // Stand-alone, a new planner screen is created, given the request and opened. Embedded, an
        // overview screen without a header becomes the parent's host fragment instead.
        if (this.screenListener == null) {
            pair = PlannerFactory.create(this.talnolorContext, this, null, connection);
            applyConnection(pair.getPlanner(), connection, setDepartureNow);

            this.talnolorContext.getApp().openScreen(pair.getFramework(), this, 7);
        } else {
            ConnectionOverviewScreen overviewScreen = PlannerFactory.createBase(this.talnolorContext, this, null);

            applyConnection(overviewScreen, connection, setDepartureNow);

            overviewScreen.setHeaderHidden(true);
            screenListener.setHostFragment(overviewScreen);

            this.talnolorContext.getApp().openScreen(this, null, 9);
        }
    }

    /**
     * setDepartureNow chooses setRequestDepartingNow over setRequest; the only caller in this
     * class passes false.
     */
    private static void applyConnection(RequestPlanner planner, ConnectionRequestParams connection, boolean setDepartureNow) {
        if (setDepartureNow) {
            planner.setRequestDepartingNow(connection);
        } else {
            planner.setRequest(connection);
        }
    }

    /**
     * With CONN_OPTIONS_PRODUCTS_ONLY, a products-only screen opens with the resolved product
     * mask; otherwise the full options screen opens. Both receive the edited request itself and
     * report through request.
     */
    final void openConnectionOptions() {
        TalnolorFragment optionsScreen;

        if (AppConfig.getInstance().getBoolean("CONN_OPTIONS_PRODUCTS_ONLY", false)) {
            optionsScreen = new ProductsOnlyOptionsScreen<>(this.talnolorContext,
                    this,
                    this.getProductMask(),
                    this.connection,
                    this,
                    this.request);
        } else {
            optionsScreen = new ConnectionOptionsScreen(this.talnolorContext,
                    this,
                    this.connection,
                    this.request);
        }

        this.talnolorContext.getApp().openScreen(optionsScreen, this, 7);
    }

    /**
     * Falls back in steps, each taken only while the mask is 0: the request's products, then the
     * configured default mask, then all products. For example, a request with no products and a
     * default of 0 ends with getAllProducts().
     */
    private int getProductMask() {
        int productsMask = StringUtil.toProductMask(connection.getProducts());

        if (productsMask == 0) {
            productsMask = AppConfig.getInstance().getDefaultProductMask();
        }

        if (productsMask == 0) {
            productsMask = AppConfig.getInstance().getAllProducts();
        }

        return productsMask;
    }

    final void showLocationPermissionSnackbar() {
        ViewUtils.makeSnackbar(this.rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG)
                .setAction(R.string.haf_permission_location_snackbar_action,
                        new OpenSettingsClickListener(this))
                .show();
    }

    /**
     * Hands the last known location to the history handler and re-resolves the search time, then
     * starts new location updates and refreshes the start field. searchHandler is used without a
     * check, so a request must be set.
     */
    final void useCurrentPosition() {
        Location2 position = LocationUtil.getLocation(talnolorContext.getLocationSource());

        this.historyHandler.setCurrentLocation(position, 100);
        this.searchHandler.setTime(SearchTimeHelper.resolveSearchTime(searchHandler.getTime()));

        LocationServiceProvider.get(context).startRequest(DefaultCriteria.getDefault());

        refreshStartField();
    }

    @Override
    public void setTime(DateTime newSearchTime) {
        // The new time is written to the request, the now button is refreshed and the request is
        // saved to the store.
        connection.setTime(newSearchTime);
        this.refreshNowButton();

        this.connectionStore.setOptions(this.connection);
    }

    @Override
    public DateTime getTime() {
        return this.connection.getTime();
    }

    @Override
    public void setDepartureMode(boolean departureMode) {
        // Saved to the store like a time change, but no field is refreshed here.
        this.connection.setDeparture(departureMode);
        this.connectionStore.setOptions(this.connection);
    }

    @Override
    public boolean isDeparture() {
        return this.connection.isDeparture();
    }

    public RequestListener getRequest() {
        return request;
    }
}
