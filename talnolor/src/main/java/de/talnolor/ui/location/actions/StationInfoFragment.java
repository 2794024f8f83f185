/*
 * Builds the station info screen for one location. The constructor prepares adapters for product
 * lines, optional message headers and offline network maps. onCreateView inflates the layout once,
 * wires the buttons, and starts a MapLoadTask thread. When that detail request succeeds, the
 * thread calls refreshAfterRequest, which refreshes those adapters and the favourite state. The
 * headline view comes from the fragment's own layout in overview mode, and from the host's root
 * view otherwise. Map screens register the location overlay through onMapScreenAttached and drop
 * it through onMapScreenChanged, with mapState recording what was added.
 */
package de.talnolor.ui.location.actions;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.Location2;
import de.talnolor.data.Message3;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.livemap.MapCache;
import de.talnolor.maps.overlays.LocationOverlay;
import de.talnolor.maps.overlays.OfflineTileSet;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.TabRefreshable;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.location.lines.NetworkListAdapter;
import de.talnolor.ui.location.lines.ProductLinesAdapter;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.FlightInfoSupport;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class StationInfoFragment extends TalnolorFragment implements TabRefreshable {

    /**
     * Package-visible so that MapLoadTask can toggle its progress mode.
     */
    ProductLinesAdapter productLines;
    /**
     * Stays null when the station has no offline tile sets. In that case the map list is never
     * wired.
     */
    NetworkListAdapter networkList;

    private ViewGroup contentView;
    /**
     * Set true after the first inflation and cleared in onDestroyView.
     */
    boolean viewCreated = false;

    /**
     * When this is non-null, onCreateView embeds it through showMap.
     */
    BasicMapScreen mapScreen;
    /**
     * Non-null once attachMapScreen has added an overlay. detachMapScreen uses it to decide
     * whether there is anything to remove.
     */
    private LocationOverlay mapState;

    /**
     * Built by Location2.create from only the name and identifier of the location passed in.
     */
    final Location2 location;
    private boolean overviewMode = false;
    /**
     * Set by onTabChanged and enableFilter. Together with overviewMode, it decides whether
     * refreshAfterRequest re-applies the header messages.
     */
    private boolean listVisible;
    private GenericAdapter<Message3> infoHeaderAdapter;
    LocationHeadlineView headlineView;
    TalnolorFragment resultTarget;
    TalnolorFragment sourceTarget;

    public StationInfoFragment(@NonNull AppEnvironment host, @Nullable TalnolorFragment resultTarget, @Nullable TalnolorFragment sourceTarget, @NonNull Location2 location) {
        super(host);
        // A null result target falls back to this fragment, so the click listeners always have
        // somewhere to send results.
        this.resultTarget = resultTarget == null ? this : resultTarget;
        this.sourceTarget = sourceTarget;
        this.setMenuListener(new SelectionListener(this));
        this.location = Location2.create(location.getName(), location.getIdentifier());
        // The adapter starts with the location object that was passed in. refreshAfterRequest
        // later switches it to this fragment's own location field.
        this.productLines = new ProductLinesAdapter(host, location, new ItemClickHandler(this));

        // Without message tags, infoHeaderAdapter stays null, and the headline receives a null
        // message adapter.
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            MessageMapping msgMapping = MessageMapping.getInstance(getContext());
            infoHeaderAdapter = new ItemListAdapter<>(getContext(), msgMapping.getContainer("StationBoardInfoHeader"), null);
        }

        // Tile sets are looked up by the station number. An empty result leaves networkList null.
        List<OfflineTileSet> nets = MapCache.getTileSets(getContext(), null, String.valueOf(location.getStationNumber()));
        if (nets.size() > 0) {
            networkList = new NetworkListAdapter(getContext(), nets);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once. Later calls reuse it and first detach it from its
        // previous parent, because Android rejects adding a view that already has a parent.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_station_info, container, false);

            TextView noteView = (TextView) contentView.findViewById(R.id.text_note);
            if (noteView != null) {
                noteView.setText(TalnolorTextFormatter.formatGeneralNotes(getContext()));
            }

            Button startButton = (Button) contentView.findViewById(R.id.button_location_as_start);
            if (startButton != null) {
                startButton.setOnClickListener(new ProductToggleListener(this, true));
            }

            Button targetButton = (Button) contentView.findViewById(R.id.button_location_as_target);
            if (targetButton != null) {
                targetButton.setOnClickListener(new ProductToggleListener(this, false));
            }

            Button shareButton = (Button) contentView.findViewById(R.id.button_location_share);
            // The share button works only when it exists and location export is enabled. Otherwise
            // it is hidden.
            if (shareButton != null && AppConfig.getInstance().isExportLocations()) {
                shareButton.setOnClickListener(new RouteClickListener(this));
            }
            else {
                ViewUtils.setVisible(shareButton, false);
            }

            Button departuresButton = (Button) contentView.findViewById(R.id.button_location_departures);
            // Departures are offered only for stations, and only when departure/arrival tabs are
            // not shown and station table calls are allowed.
            if (departuresButton != null && !AppConfig.getInstance().isAnabShowDepArrTabs() && location.getType() == Location2.TYPE_STATION && !AppConfig.getInstance().isPreventStationTableCall()) {
                departuresButton.setOnClickListener(new RequestNowClickListener(this));
            } else {
                ViewUtils.setVisible(departuresButton, false);
            }

            CustomListView productLinesView = (CustomListView) contentView.findViewById(R.id.list_location_products);
            // hasProductList needs contentView, which has just been assigned above.
            if(hasProductList()) {
                productLinesView.setNestedMode(true);
                // The rows handle their own clicks (a group with messages unfolds its lines).
                productLinesView.setItemClicksDisabled(true);
                productLinesView.setAdapter(productLines);
            } else {
                ViewUtils.setVisible(contentView.findViewById(R.id.list_location_products_container), false);
                ViewUtils.setVisible(productLinesView, false);
            }

            CustomListView networkView = (CustomListView) contentView.findViewById(R.id.list_location_maps);
            if (networkView != null && networkList != null) {
                networkView.setAdapter(networkList);
                networkView.setOnItemClickListener(new MapItemClickListener(this));
                networkView.setVisibility(View.VISIBLE);
            }

            // The favourite star is synced through the UI thread, because headlineView is resolved
            // only further down.
            queueFavoriteUpdate();
            viewCreated = true;

            // The detail request runs on its own thread. Its success path calls
            // refreshAfterRequest.
            new Thread(new MapLoadTask(this)).start();
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        // In overview mode the headline belongs to this layout. Otherwise it is looked up in the
        // root view that contains the container.
        if (overviewMode) {
            headlineView = (LocationHeadlineView) contentView.findViewById(R.id.location_head);
        }
        else {
            headlineView = (LocationHeadlineView) container.getRootView().findViewById(R.id.root_location_head);
        }
        if (headlineView != null) {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setLocation(location);
            headlineView.setOnFavoriteClickListener(new FavoriteToggleClickListener(this));
            headlineView.setMessageAdapters(infoHeaderAdapter, null);
        }

        // A map screen that already exists is re-embedded every time the view is created.
        if (mapScreen != null) {
            showMap();
        }

        // On tablets the embedded map slot is hidden, which matches showMap doing nothing there.
        if (AppHelper.isTablet) {
            hideMapFragment();
        }

        if (FlightInfoSupport.isEnabled()) {
            FlightInfoSupport.attach(contentView, talnolorContext, resultTarget, location);
        }

        return contentView;
    }

    /**
     * True only when the products container is in the layout, the location is a station and
     * LOCATIONINFO_SHOW_PROCUCTS is not false.
     */
    private boolean hasProductList() {
        return contentView != null && contentView.findViewById(R.id.list_location_products_container) != null && location.getType() == Location2.TYPE_STATION && AppConfig.getInstance().getBoolean("LOCATIONINFO_SHOW_PROCUCTS", true);
    }

    private void hideMapFragment() {
        View mapFragment = contentView.findViewById(R.id.fragment_map);
        if (mapFragment != null) {
            mapFragment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * Phone-only. The map screen is placed in the fragment_map slot through the child fragment
     * manager. commitAllowingStateLoss avoids an exception when this runs after the state has been
     * saved, and executePendingTransactions applies the change immediately so that the progress
     * indicator is hidden only once the map is in place.
     */
    final void showMap() {
        if (!AppHelper.isTablet) {
            LocationOverlay state = mapScreen.createLocationOverlay(location);
            mapScreen.focusOverlay(state);
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().disallowAddToBackStack().replace(R.id.fragment_map, mapScreen).commitAllowingStateLoss();
            fm.executePendingTransactions();
            hideMapProgress();
        }
    }

    private void hideMapProgress() {
        View progress = contentView.findViewById(R.id.progress_map_init);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * On phones without a map yet, DelayedLoadTask waits one second and then posts its follow-up
     * to the UI thread.
     */
    @Override
    public void setResumed() {
        super.setResumed();

        queueFavoriteUpdate();

        if (!AppHelper.isTablet && mapScreen == null) {
            new Thread(new DelayedLoadTask(this)).start();
        }

        if (headlineView != null) {
            headlineView.refresh();
        }

        // Overview mode records the screen view here, while tabbed use records it in
        // setUserVisibleHint.
        if (overviewMode) {
            TrackingManager.trackScreen(getActivity(), "stationboard-overview-info");
        }
    }

    @Override
    public void setPaused() {
        super.setPaused();

        if (headlineView != null) {
            headlineView.pause();
        }
    }

    private void queueFavoriteUpdate() {
        runOnUiThread(new FavoriteStateUpdateTask(this));
    }

    /**
     * Removing before adding means a repeated attach to the same screen does not stack a second
     * overlay for this location.
     */
    @Override
    public boolean onMapScreenAttached(BasicMapScreen mapScreen) {
        detachMapScreen(mapScreen);
        attachMapScreen(mapScreen);
        return true;
    }

    /**
     * mapState is kept after removal, so a later attach replaces it with a new overlay.
     */
    private void detachMapScreen(BasicMapScreen mapScreen) {
        if (mapState != null) {
            mapScreen.removeLocation(location);
            mapScreen.removeOverlay(mapState);
        }
    }

    private void attachMapScreen(BasicMapScreen mapScreen) {
        mapState = mapScreen.createLocationOverlay(location);
        mapScreen.addLocation(location);
        mapScreen.addOverlay(mapState, true);
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen mapScreen) {
        detachMapScreen(mapScreen);
    }

    /**
     * Re-reads the fetched data into both adapters and then asks the app to refresh its toolbar.
     */
    final void refreshAfterRequest() {
        queueFavoriteUpdate();

        if (productLines != null) {
            productLines.setStationLines(location);
            productLines.notifyDataChanged();
        }

        if (infoHeaderAdapter != null) {
            infoHeaderAdapter.setData(location);
            infoHeaderAdapter.notifyDataChanged();
            // The headline is reconnected to the message adapter only while this info is actually
            // on show, either in overview mode or with the list visible.
            if (overviewMode || listVisible) {
                if (headlineView != null) {
                    headlineView.setMessageAdapters(infoHeaderAdapter, null);
                }
            }
        }

        talnolorContext.getApp().refreshToolbar();
    }

    public void enableOverviewMode() {
        overviewMode = true;
    }

    /**
     * The incoming flag also becomes listVisible, so a call with false hides the list for later
     * refreshes.
     */
    @Override
    public void onTabChanged(boolean tabChanged) {
        if (tabChanged) {
            if (headlineView != null) {
                headlineView.setMessageAdapters(infoHeaderAdapter, null);
            }
        }
        listVisible = tabChanged;
    }

    @Override
    public void enableFilter() {
        listVisible = true;
    }

    /**
     * Tracking here applies only outside overview mode, because setResumed covers overview mode.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !overviewMode) {
            TrackingManager.trackScreen(getActivity(), "stationboard-overview-info");
        }
    }
}
