/*
 * Fragment listing events for one date with a category filter panel and an optional map. Events
 * come either from a given provider or from an EventLoadTask started in the constructor; they flow
 * from the provider into the adapter and the map. The filter bar sends changes through
 * FilterChangeListener, which refilters the shared provider, and radio picks update the filter
 * button text through the CategorySelectListener methods. On tablets the app's shared map screen
 * is used; on phones a private map replaces the list when shown. Helper listeners in this package
 * read and write the package-private fields directly.
 */
package de.talnolor.ui.events;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.PlaceProvider;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.overlays.MapRequest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

public class EventOverviewScreen extends TalnolorFragment implements CategorySelectListener {
    private ViewGroup rootView;
    private CustomListView listView;
    /**
     * Shared with EventLoadTask and FilterChangeListener, which fill it and trigger its redraws.
     */
    final EventListAdapter adapter;
    final EventOverviewActions actions;
    private BasicMapScreen mapScreen;
    PlaceProvider provider;
    DateTime date;
    private MapRequest mapRequest;
    EventFilterBar filterBar;
    Button dateButton;
    private Button filterButton;
    private View mapContainer, blackBg;
    private RelativeLayout filterContainer;
    boolean filterVisible, showingMap;
    /**
     * Field initializers run after super(environment), so talnolorContext is read only after the
     * parent constructor.
     */
    private ActionBar actionBar = talnolorContext.getApp().getSupportActionBar();
    /**
     * Elevation of the action bar at construction, put back on pause after being set to zero on
     * resume.
     */
    private float elevation;

    public EventOverviewScreen(AppEnvironment environment, TalnolorFragment owner) {
        this(environment, owner, null, false);
    }

    public EventOverviewScreen(AppEnvironment environment, TalnolorFragment owner, PlaceProvider provider,
            boolean showingMap) {
        super(environment);
        if (actionBar != null) {
            this.elevation = actionBar.getElevation();
        }

        filterVisible = false;
        date = new DateTime();
        actions = new EventOverviewActions(this, environment, this, owner);
        setMenuListener(actions);
        adapter = new EventListAdapter(getContext());
        this.showingMap = showingMap;
        this.provider = provider;

        // Without a given provider, events for today's date are loaded at once.
        if (provider == null ) {
            loadEvents();
        } else {
            adapter.setEvents(provider.getAllStops());
        }
    }

    private void loadEvents() {
        new EventLoadTask(this).execute();
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen screen) {
        if(AppHelper.isTablet && mapScreen != null && mapRequest != null) {
            mapScreen.removeRequest(mapRequest);
        }
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen screen) {
        return AppHelper.isTablet && refreshMap(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation; a view can have only one parent, so it is
        // detached from the old one before being returned again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_event_overview, container, false);
            bindViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Tablets always draw into the shared map; on phones the map is opened again if it was
        // showing.
        if (AppHelper.isTablet) {
            mapScreen = talnolorContext.getApp().getMapScreen();
            refreshMap(true);
        } else if (showingMap) {
            showMap();
        }

        return rootView;
    }

    private void bindViews() {
        listView = rootView.findViewById(R.id.list_events);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EventItemClickListener(this));

        filterContainer = rootView.findViewById(R.id.view_event_filter_container);
        filterBar = rootView.findViewById(R.id.view_event_filter);
        // Registering the listener makes a horizontal filter bar report its state right away.
        filterBar.setOnFilterChangeListener(new FilterChangeListener(this));
        filterBar.setCategorySelectListener(this);

        mapContainer = rootView.findViewById(R.id.fragment_map);
        dateButton = rootView.findViewById(R.id.button_date);
        filterButton = rootView.findViewById(R.id.button_event_filter);
        blackBg = rootView.findViewById(R.id.opts_blackbg);

        if (dateButton != null) {
            dateButton.setOnClickListener(new DateButtonListener(this));
        }

        if (filterButton != null) {
            filterButton.setOnClickListener(new FilterToggleListener(this));
        }

        blackBg.setOnClickListener(new BlackBgClickListener(this));
    }

    private void createMap() {
        mapScreen = new BasicMapScreen(talnolorContext, this);
        refreshMap(true);
    }

    public void setDate(DateTime date) {
        // A date with the same date value as the current one does not start a new load.
        if (date.getDateValue() != this.date.getDateValue()) {
            this.date = date;
            loadEvents();
        }
    }

    boolean refreshMap(boolean zoom) {
        if (mapScreen == null) {
            return false;
        } else {
            // The map's own state is re-applied first. The previous request is removed, so places
            // are not drawn twice after a reload or filter change.
            mapScreen.applyState(mapScreen.getState());

            if (mapRequest != null) {
                mapScreen.removeRequest(mapRequest);
            }

            mapRequest = null;
            if (provider != null) {
                mapRequest = mapScreen.showPlaces(provider);
                // Zoom is true after a load and when a map is attached, but false for filter
                // changes, so the viewport stays where the user left it.
                if (zoom) {
                    mapScreen.zoomToAll();
                }
            }
            return true;
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();
        if (actionBar != null) {
            actionBar.setElevation(0f);
        }
    }

    @Override
    public void setPaused() {
        super.setPaused();
        if (actionBar != null) {
            actionBar.setElevation(elevation);
        }
    }

    @Override
    public void setButtonText(String text) {
        if (filterButton != null) {
            filterButton.setText(text);
        }
    }

    @Override
    public void hideFilter() {
        setFilterVisible(false);
    }

    final void showMap() {
        // A new map screen is created on each call and replaces any fragment in the map container.
        createMap();
        // disallowAddToBackStack means Back does not undo the switch, and commitAllowingStateLoss
        // avoids an exception if the state is already saved.
        getChildFragmentManager().beginTransaction().disallowAddToBackStack()
                .replace(mapContainer.getId(), mapScreen)
                .commitAllowingStateLoss();
        mapContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        showingMap = true;
        actions.updateActions();
    }

    /**
     * Only the visibility changes here; the map fragment stays attached in its container.
     */
    final void showList() {
        mapContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        showingMap = false;
        actions.updateActions();
    }


    /**
     * The dark backdrop, container and bar are shown or hidden together, and filterVisible lets
     * FilterToggleListener flip the state.
     */
    public void setFilterVisible(boolean visible) {
        ViewUtils.setVisible(blackBg, visible);
        filterButton.setSelected(visible);
        ViewUtils.setVisible(filterContainer, visible);
        ViewUtils.setVisible(filterBar, visible);
        filterVisible = visible;
    }
}
