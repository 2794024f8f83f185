/*
 * Builds a map flyout for one moving journey. The constructor inflates the button bar, header and
 * content views, fills them from the MapSymbol's journey and from the product that LiveMapIcons
 * finds for it, and wires click listeners that act on this object's package-visible fields
 * (mapScreen, pursuit, journey, route and its flags). Route highlighting is switched by
 * toggleRoute, which sends one journey request and lets RouteRequestCallback add the overlay, with
 * requestPending and routeShown coordinating the two. refresh re-renders the stop rows and the
 * delay text. onVisibilityChanged clears the selection and the route overlay, and resets the
 * pursuit when the flyout is hidden.
 */
package de.talnolor.maps.flyout;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.IconMode;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.ProductInfo;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.livemap2.IconResult;
import de.talnolor.maps.livemap2.LiveMapIcons;
import de.talnolor.maps.livemap2.TrainFollower;
import de.talnolor.maps.overlays.RouteOverlay;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.TaskFactoryImpl;
import de.talnolor.ui.adapter.ProductAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.StationTimeFormatter;
import de.talnolor.utils.StringUtil;
import de.talnolor.utils.ViewUtils;

/**
 * A flyout to show details about a train.
 */
public class TrainFlyout extends Flyout {

    /**
     * The application context that this flyout runs within.
     */
    AppEnvironment context;

    /**
     * The train (more specifically the connection) this flyout shows details for.
     */
    MapSymbol journey;

    /**
     * The MapScreen this flyout is used by.
     */
    BasicMapScreen mapScreen;

    /**
     * The route that is highlighted for this flyout.
     */
    RouteOverlay route;

    /**
     * A value that tells whether we have already sent a request to get the route of this flyout's
     * connection so that we can avoid re-sending a request every time we call the
     * {@link #toggleRoute(android.view.View)} method.
     */
    boolean requestPending;

    /**
     * A value that tells whether the route of this flyout's connection is currently highlighted or hidden.
     */
    boolean routeShown;

    /**
     * The TrainFollower instance that is used to control the pursuit.
     */
    final TrainFollower pursuit;

    /**
     * The icon of the train this flyout belongs to.
     */
    private IconResult icon;

    /**
     * A value that tells whether the hint that informs the user about messages available for this flyout's train
     * should be displayed.
     */
    private boolean drawHimHint;

    /**
     * The minimum zoom-level in which the train is visible, used when showing the train.
     */
    int minZoomLevel;

    /**
     * The header-view of this flyout.
     */
    private View headerView;

    /**
     * The view that contains information about the previous and the next stop.
     */
    private View contentView;

    /**
     * The button bar.
     */
    private View buttonBar;

    /**
     * The view which is visible when the flyout is expanded.
     */
    private ImageView collapseIcon;

    /**
     * The view which is visible when the flyout is collapsed. This ImageView is hidden if
     * {@link #canExpand()} returns {@code false}.
     */
    private ImageView expandIcon;

    /**
     * symbol and mapScreen are marked non-null, and follower is dereferenced without a check at
     * the end, so it must not be null either. All fields are assigned before the setup methods
     * run, because those methods read journey, mapScreen, pursuit, icon and drawHimHint.
     */
    public TrainFlyout(AppEnvironment context, @NonNull MapSymbol symbol, @NonNull BasicMapScreen mapScreen,
                       @NonNull LiveMapIcons iconMap, TrainFollower follower) {
        super(context.getContext());
        this.context = context;
        this.journey = symbol;
        this.mapScreen = mapScreen;
        this.pursuit = follower;

        // When no product is found, icon stays null, drawHimHint stays false and minZoomLevel
        // stays 0, so the header shows no product icon and no message hint.
        LiveMapProduct product = iconMap.findProduct(symbol.getJourney());

        if (product != null) {
            icon = iconMap.getIcon(product, symbol.getJourney(), false, false);
            // The hint needs both the product flag and at least one message; a product with the
            // flag set but a message count of 0 keeps it hidden.
            drawHimHint = product.getDrawHimHint() && symbol.getJourney().getHimMessageCount() > 0;
            minZoomLevel = product.getMinZoomlevel();
        }

        // The views are inflated without a parent. They must exist before setupHeader,
        // setupButtonBar and updateStopInfo look up their children.
        buttonBar = View.inflate(this.context.getContext(), R.layout.haf_flyout_train_buttonbar, null);
        headerView = View.inflate(this.context.getContext(), R.layout.haf_flyout_train_header, null);
        contentView = View.inflate(this.context.getContext(), R.layout.haf_flyout_train_content, null);

        setupHeader();
        setupButtonBar();

        updateStopInfo();

        // In 2D follow mode the map moves to this journey using the product's minimum zoom level.
        // The else branch is only reached when isFollow2D returned false, so in effect it requires
        // 3D mode, where the follower is reset with this journey.
        if(follower.isFollow2D()){
            follower.showJourney(symbol.getJourney(), minZoomLevel);
        }
        else if(follower.isFollow2D() || follower.isFollow3D()){
            follower.reset( symbol != null ? symbol.getJourney() : null);
        }

    }

    private void setupHeader() {
        ProductSignetView signetView = (ProductSignetView) headerView.findViewById(R.id.view_map_flyout_train_signet);
        if (signetView != null && journey != null) {
            signetView.setProduct(journey.getJourney());
            // The signet is only visible when the journey has a non-empty line name.
            ViewUtils.setVisible(signetView, !TextUtils.isEmpty((journey.getJourney()).getLineName()));
        }
        View imageArrow = headerView.findViewById(R.id.image_arrow);

        TextView nameView = (TextView) headerView.findViewById(R.id.text_map_flyout_train_name);

        // FLYOUT_HEADER_SINGLELINE defaults to true; the name only wraps, to at most two lines,
        // when it is configured false.
        if ((nameView != null) && (!AppConfig.getInstance().getBoolean("FLYOUT_HEADER_SINGLELINE", true))) {
            nameView.setSingleLine(false);
            nameView.setMaxLines(2);
        }

        if (nameView != null && journey != null) {
            nameView.setText((journey.getJourney()).getName());
            // The spoken text passes the direction and then the name into the format string.
            nameView.setContentDescription(appContext.getResources()
                    .getString(R.string.haf_descr_map_livemap_flyout_journey, (this.journey.getJourney()).getDirection(),
                            (this.journey.getJourney()).getName()));
        }

        // The name and the arrow share one rule: both are hidden when the journey name is empty.
        ViewUtils.setVisible(nameView, !TextUtils.isEmpty((journey.getJourney()).getName()));
        ViewUtils.setVisible(imageArrow, !TextUtils.isEmpty((journey.getJourney()).getName()));

        ImageView iconView = (ImageView) headerView.findViewById(R.id.image_map_flyout_train_icon);

        // Icon sources are tried in order. A non-zero resource id wins over a bitmap, which wins
        // over a drawable. If none is set, the view keeps the image from its layout.
        if ((iconView != null) && (icon != null)) {
            if (icon.resourceId != 0) {
                iconView.setImageResource(icon.resourceId);
            } else if (icon.bitmap != null) {
                iconView.setImageBitmap(icon.bitmap);
            } else if (icon.drawable != null) {
                iconView.setImageDrawable(icon.drawable);
            }
        }

        View him = headerView.findViewById(R.id.image_map_flyout_train_him);
        if (him != null) {
            him.setVisibility(drawHimHint ? View.VISIBLE : View.GONE);
            // Tapping the message hint opens the same detail screen as the more button in the
            // button bar.
            him.setOnClickListener(new MoreClickListener(this));
        }

        expandIcon = (ImageView) headerView.findViewById(R.id.image_map_flyout_train_expand);
        // The expand icon is hidden here when expansion is impossible, but onCollapse makes it
        // visible again without checking canExpand.
        if (expandIcon != null && !canExpand()) {
            expandIcon.setVisibility(View.GONE);
        }

        // The collapse icon starts hidden and only appears when onExpand runs with canExpand true.
        collapseIcon = (ImageView) headerView.findViewById(R.id.image_map_flyout_train_collapse);
        if (collapseIcon != null) {
            collapseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Every button is optional in the layout; a view that is not found gets no listener and no
     * state.
     */
    private void setupButtonBar() {
        View close = buttonBar.findViewById(R.id.image_map_flyout_train_close);
        if (close != null) {
            close.setOnClickListener(new CloseClickListener(this));
        }

        View more = buttonBar.findViewById(R.id.image_map_flyout_train_more);
        if (more != null) {
            more.setOnClickListener(new MoreClickListener(this));
        }

        View exclusive = buttonBar.findViewById(R.id.image_map_flyout_train_filter);
        if (exclusive != null) {
            exclusive.setOnClickListener(new ExclusiveClickListener(this));
        }

        View highlight = buttonBar.findViewById(R.id.image_map_flyout_train_highlight);
        if (highlight != null) {
            highlight.setOnClickListener(new HighlightClickListener(this));
            // With auto-show enabled, the route is toggled on during construction. This sets
            // routeShown to true, sends the route request and marks the button as selected.
            if (isAutoShowRoute()) {
                toggleRoute(highlight);
            }

        }

        View pursuitView = buttonBar.findViewById(R.id.button_map_flyout_livemap_train_position);

        if (pursuitView != null) {
            // The pursuit button is only wired in 3D follow mode; in any other mode it is removed
            // from the layout.
            if (pursuit.isFollow3D()) {
                pursuitView.setOnClickListener(new PursuitClickListener(this));
            } else {
                pursuitView.setVisibility(View.GONE);
            }
        }
        CustomListView infotextsList = (CustomListView) buttonBar
                .findViewById(R.id.text_map_flyout_info_texts_list);
        // The info list keeps the visibility set in its layout unless the journey has at least one
        // info entry.
        if (infotextsList != null && journey != null) {
            ItemList<IconSource> infos = journey.getJourney().getInfoList();
            if (infos != null && infos.size() > 0) {
                ProductAdapter infotextsAdapter = new ProductAdapter(context.getContext(), infos, null);
                infotextsList.setAdapter(infotextsAdapter);
                infotextsList.setVisibility(View.VISIBLE);
            }
        }
        // The delay is bound once here and again on each refresh.
        updateDelay();
    }

    @NonNull
    @Override
    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return TalnolorDataTypes.FlyoutType.JOURNEY;
    }

    @NonNull
    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getContentView() {
        // Returns null when station infos are disabled, so no content area is shown.
        // updateStopInfo checks the same condition before it uses this view.
        return canShowStationInfos() ? contentView : null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public View getButtonBarView() {
        return buttonBar;
    }

    /**
     * Runs on both showing and hiding. Each call turns off exclusive mode, clears the selection
     * and removes a loaded route overlay. The route field and routeShown are left unchanged.
     */
    @Override
    public void onVisibilityChanged(boolean flyoutVisible) {
        super.onVisibilityChanged(flyoutVisible);

        mapScreen.getSelectionManager().setExclusive(false);
        mapScreen.getSelectionManager().clearSelection();
        if (route != null) {
            mapScreen.removeRouteOverlay(route);
        }

        // The pursuit is reset only when the flyout is hidden and a follow mode is active.
        if(!flyoutVisible && (pursuit.isFollow2D() || pursuit.isFollow3D()) ){
            pursuit.reset( journey != null ? journey.getJourney() : null );
        }

    }

    /**
     * Each stop line shows only when its stop exists, and the divider needs both stops; nothing is
     * touched when station infos are disabled.
     */
    private void updateStopInfo() {
        if (journey != null && canShowStationInfos()) {
            ProductInfo prevStop = (journey.getJourney()).getPrevStop();
            ProductInfo nextStop = (journey.getJourney()).getNextStop();

            ViewUtils.setVisible(getContentView().findViewById(R.id.view_train_flyout_prev_stop_line),
                    prevStop != null);
            ViewUtils.setVisible(getContentView().findViewById(R.id.view_train_flyout_next_stop_line),
                    nextStop != null);
            ViewUtils.setVisible(getContentView().findViewById(R.id.view_train_flyout_divider_line),
                    prevStop != null && nextStop != null);

            if (prevStop != null) {
                TextView prevStopName = (TextView) getContentView().findViewById(
                        R.id.textview_train_flyout_prev_stop_name);
                if (prevStopName != null) {
                    prevStopName.setText(prevStop.getStop().getName());
                }

                // The previous stop gets the arrival label only when it has no departure time
                // (negative) but does have an arrival. For example, departure -1 and arrival 600
                // gives arrival-only, while any departure of 0 or more gives the departure label.
                boolean prevStopArrivalOnly = prevStop.getDepartureTime() < 0
                        && prevStop.getArrivalTime() >= 0;

                TextView prevStopArrivalDeparture = (TextView) getContentView().findViewById(
                        R.id.textview_train_flyout_prev_stop_arr_dep);
                if (prevStopArrivalDeparture != null) {
                    prevStopArrivalDeparture.setText(prevStopArrivalOnly ? R.string.haf_arrival_short
                            : R.string.haf_departure_short);
                }

                StopTimeView prevStopTime = (StopTimeView) getContentView().findViewById(
                        R.id.textview_train_flyout_prev_stop_time);
                if (prevStopTime != null) {
                    // The flag passed is the same choice that picked the label, so the time and
                    // the label agree.
                    prevStopTime.setStop(prevStop, !prevStopArrivalOnly);
                }

                // The spoken text is only built when all three views exist. It reads back the text
                // that the name and time views now show.
                if ((prevStopName != null) && (prevStopArrivalDeparture != null) && (prevStopTime != null)) {
                    prevStopName.setContentDescription(appContext.getResources()
                            .getString(R.string.haf_descr_map_flyout_previous_stop, prevStopName.getText(),
                                    prevStopTime.getText()));
                }
            }

            if (nextStop != null) {
                TextView nextStopName = (TextView) getContentView().findViewById(
                        R.id.textview_train_flyout_next_stop_name);
                if (nextStopName != null) {
                    nextStopName.setText(nextStop.getStop().getName());
                }

                // The next stop shows its departure only if it has one and either lacks an arrival
                // or ROUTE_FLYOUT_PREFER_DEPARTURE_TIMES is set (default false). For example,
                // arrival 500 and departure 510 show the arrival unless that flag is on.
                boolean nextStopDepartureOnly = nextStop.getDepartureTime() >= 0
                        && (nextStop.getArrivalTime() < 0 || AppConfig.getInstance().getBoolean(
                        "ROUTE_FLYOUT_PREFER_DEPARTURE_TIMES", false));

                TextView nextStopArrivalDeparture = (TextView) getContentView().findViewById(
                        R.id.textview_train_flyout_next_stop_arr_dep);
                if (nextStopArrivalDeparture != null) {
                    nextStopArrivalDeparture.setText(nextStopDepartureOnly ? R.string.haf_departure_short
                            : R.string.haf_arrival_short);
                }

                StopTimeView nextStopTime = (StopTimeView) getContentView().findViewById(
                        R.id.textview_train_flyout_next_stop_time);
                if (nextStopTime != null) {
                    nextStopTime.setStop(nextStop, nextStopDepartureOnly);
                }

                if ((nextStopName != null) && (nextStopArrivalDeparture != null) && (nextStopTime != null)) {
                    nextStopName.setContentDescription(appContext.getResources()
                            .getString(R.string.haf_descr_map_flyout_next_stop, nextStopName.getText(),
                                    nextStopTime.getText()));
                }
            }
        }
    }

    /**
     * Writes one stop's delay into stopText and returns whether a real-time value was found.
     * departure picks which side's times are read first.
     */
    private boolean bindStopText(TextView stopText, boolean departure, ProductInfo stop) {
        String stopTimeText;
        int scheduledTime, realTime;

        if (stop != null) {
            scheduledTime = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            realTime = departure ? stop.getDepartureRtTime() : stop.getArrivalRtTime();

            // When the chosen scheduled time is -1, both values fall back to the other side. For
            // example, asking for the arrival of a stop whose arrival is -1 uses its departure
            // time and departure real-time.
            if ((scheduledTime == -1)) {
                scheduledTime = departure ? stop.getArrivalTime() : stop.getDepartureTime();
                realTime = departure ? stop.getArrivalRtTime() : stop.getDepartureRtTime();
            }

            // A real-time value of -1 counts as none. The text is then cleared and false is
            // returned, and the caller hides the view.
            if ((realTime != -1)) {
                // In REAL_ICON mode a real-time icon replaces the text. Otherwise the minute
                // difference between real-time and scheduled time is normalized, formatted with
                // the stop's cancellation state and colored for the "livemap" context.
                if (AppConfig.getInstance().getDelayedTimeFormat() == IconMode.REAL_ICON) {
                    stopTimeText = "";
                    stopText.setText(stopTimeText);
                    stopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_rt_stboard, 0, 0, 0);
                    stopText.setBackgroundResource(R.color.haf_flyout_background);
                } else {
                    StationTimeFormatter delayTextFormatter = new StationTimeFormatter(context.getContext());
                    int plannedDepartureRTDiff = ConnectionUtil.minuteDifference(realTime, scheduledTime);
                    plannedDepartureRTDiff = StringUtil.normalizeMinutes(plannedDepartureRTDiff);
                    stopText.setText(delayTextFormatter.formatDelay(plannedDepartureRTDiff, stop.isCancelled()));
                    stopText.setTextColor(delayTextFormatter.getDelayColor(plannedDepartureRTDiff, "livemap"));
                }
                return true;
            }
        }
        stopText.setText("");
        return false;
    }

    /**
     * Both config checks return false when the map config or its display config is missing.
     */
    private boolean canShowStationInfos() {
        return ((mapScreen.getMapConfig() != null) && (mapScreen.getMapConfig().getDisplayConfig() != null) && mapScreen
                .getMapConfig().getDisplayConfig().getStationInfos());
    }

    private boolean isAutoShowRoute() {
        return ((mapScreen.getMapConfig() != null) && (mapScreen.getMapConfig().getDisplayConfig() != null) && mapScreen
                .getMapConfig().getDisplayConfig().getAutoShowRoute());
    }

    /**
     * Toggles route display and, if the route is not loaded yet, sends a request to load the connection's route.
     *
     * @param sender The View that was clicked which triggered this method call.
     */
    void toggleRoute(View sender) {
        // The flag flips first, so every branch below sees the new state.
        routeShown = !routeShown;

        // A request is sent only when turning on, with no overlay loaded and none in flight.
        // requestPending stops repeated taps from sending duplicates, and RouteRequestCallback
        // clears it on a result or an error.
        if (route == null && !requestPending && routeShown) {
            TaskFactoryImpl.getInstance(context.getContext()).loadJourney(journey.getJourney().getId(), new RouteRequestCallback(this)).execute();
            requestPending = true;
        } else if (route != null && !routeShown) {
            mapScreen.removeRouteOverlay(route);
        } else if (route != null) {
            route = mapScreen.updateRouteOverlay(route);
        }

        mapScreen.showStatusMessage(routeShown ? R.string.haf_descr_map_journey_on : R.string.haf_descr_map_journey_off);

        sender.setSelected(routeShown);
        // The description names the action the next tap would perform, which is the opposite of
        // the new state.
        sender.setContentDescription(routeShown ? appContext.getResources().getString(
                R.string.haf_descr_map_journey_off) : appContext.getResources().getString(R.string.haf_descr_map_journey_on));
    }

    /**
     * Binds the next stop's delay, reading its arrival times first. The view and the divider next
     * to it hide together when there is no real-time value, and the spoken text wraps whatever
     * text was set.
     */
    private void updateDelay() {
        TextView delay = (TextView) buttonBar.findViewById(R.id.text_map_flyout_train_delay);
        if (delay != null) {
            boolean delayVisible = bindStopText(delay, false, journey.getJourney().getNextStop());
            delay.setVisibility(delayVisible ? View.VISIBLE : View.GONE);
            ViewUtils.setVisible(buttonBar.findViewById(R.id.tag_divider), delayVisible);

            delay.setContentDescription(appContext.getString(R.string.haf_descr_map_flyout_train_delay, delay.getText()));
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        updateStopInfo();
        updateDelay();
    }

    @Override
    public void onCollapse() {
        super.onCollapse();
        // Collapsing always shows the expand icon and hides the collapse icon.
        if (expandIcon != null) {
            expandIcon.setVisibility(View.VISIBLE);
        }
        if (collapseIcon != null) {
            collapseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExpand() {
        super.onExpand();
        // The icons swap only when expansion is possible; otherwise both keep their current
        // visibility.
        if (canExpand()) {
            if (expandIcon != null) {
                expandIcon.setVisibility(View.GONE);
            }
            if (collapseIcon != null) {
                collapseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expansion needs a journey and enabled station infos, the same config check that decides
     * whether getContentView returns a view.
     */
    private boolean canExpand() {
        return journey != null && canShowStationInfos();
    }
}
