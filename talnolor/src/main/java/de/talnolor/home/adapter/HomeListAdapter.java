/*
 * Turns the home modules into list rows, one view per known key, in the given order, and routes
 * location, lifecycle and refresh events to the module views it created. setModules rebuilds the
 * rows and the per-module references; setFragmentManager then wires the nearby departures view and
 * puts the favourite connection card in place, posted through FavoriteConnectionTask. The last
 * position fix is kept, so later refreshes and error handling can use it. getCount and getView
 * serve the built views, not the module list.
 */
package de.talnolor.home.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.geo.LocationFix;
import de.talnolor.home.HomeEntry;
import de.talnolor.home.homescreen.HomeFragment;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.LocationState;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of the home screen, one row each: nearby departures (NEARBY_DEPARTURES), favourite
 * connection (FAVORITE_CONNECTION), take me there (TAKE_ME_THERE) and one-field search
 * (ONE_FIELD_SEARCH). Unknown modules get no row.
 */
public class HomeListAdapter extends CustomListAdapter {

    private final AppEnvironment env;
    private final HomeFragment fragment;
    /**
     * modules keeps every entry given, while views holds only those that produced a view, so the
     * two lists can differ in length.
     */
    private final List<HomeEntry> modules = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    /**
     * Kept so setModules can wire fresh views again; onDestroy clears it.
     */
    private FragmentManager fragmentManager;

    /**
     * These references point at the views of the current setModules call; if a key appears twice,
     * only the last view built for it is kept here.
     */
    private HomeModuleNearbyDeparturesView nearbyDeparturesView;
    private FrameLayout favoriteConnectionContainer;
    /**
     * A request handed in through showConnections; it survives setModules, so rebuilt rows show it
     * again.
     */
    private ConnectionRequest favoriteRequest;
    private ViewPager takeMeTherePager;
    private TakeMeTherePagerAdapter takeMeThereAdapter;
    /**
     * The last FOUND fix; it is never reset, so once set, locating and error displays are skipped
     * unless it is the initial load.
     */
    private LocationFix lastLocation;

    public HomeListAdapter(AppEnvironment env, List<HomeEntry> modules, HomeFragment fragment) {
        this.env = env;
        this.fragment = fragment;
        // Runs before any fragment manager is set, so the favourite card is not placed until
        // setFragmentManager is called.
        setModules(modules);
    }

    /**
     * Builds the rows of the given modules, in their order.
     */
    public void setModules(List<HomeEntry> modules) {
        this.modules.clear();
        this.modules.addAll(modules);
        // Cleared first so modules no longer listed stop getting location updates and refreshes.
        views.clear();
        nearbyDeparturesView = null;
        favoriteConnectionContainer = null;
        takeMeTherePager = null;
        takeMeThereAdapter = null;
        for (HomeEntry module : this.modules) {
            View view = createModuleView(module.getKey());
            if (view != null) {
                views.add(view);
            }
        }
        // New views need the same setup the old ones had; the favourite task is posted again for
        // the new container.
        if (fragmentManager != null) {
            setFragmentManager(fragmentManager);
        }
        notifyDataChanged();
    }

    private View createModuleView(String key) {
        // The key must not be null, since a switch on a null String throws NullPointerException.
        switch (key) {
            case "NEARBY_DEPARTURES":
                nearbyDeparturesView = new HomeModuleNearbyDeparturesView(env.getContext());
                return nearbyDeparturesView;
            case "ONE_FIELD_SEARCH":
                return new HomeModuleOneFieldSearchView(env.getContext());
            case "FAVORITE_CONNECTION":
                favoriteConnectionContainer = new FrameLayout(env.getContext());
                // The fresh id lets the fragment transaction in FavoriteConnectionTask find this
                // container by id.
                favoriteConnectionContainer.setId(ViewUtils.generateViewId());
                // Hidden until FavoriteConnectionTask makes it visible, so a module with no
                // connection to show takes no space.
                favoriteConnectionContainer.setVisibility(View.GONE);
                return favoriteConnectionContainer;
            case "TAKE_ME_THERE":
                takeMeTherePager = new ViewPager(env.getContext());
                takeMeTherePager.setId(ViewUtils.generateViewId());
                // Full width, fixed height from a dimension resource.
                takeMeTherePager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        env.getContext().getResources().getDimensionPixelSize(R.dimen.haf_home_module_takemethere_height)));
                takeMeThereAdapter = new TakeMeTherePagerAdapter(env);
                takeMeTherePager.setAdapter(takeMeThereAdapter);
                // Results load as soon as the pager is created, and again on each onResume and
                // refreshAll.
                takeMeThereAdapter.reloadResults();
                return takeMeTherePager;
            default:
                return null;
        }
    }

    /**
     * The fragment manager that holds the module cards.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (nearbyDeparturesView != null) {
            nearbyDeparturesView.setup(env, fragmentManager);
        }
        // Called on every set, so a newly given manager also gets the favourite card.
        showFavoriteConnection();
    }

    /**
     * Shows the connections of a request in the favourite connection module.
     */
    public void showConnections(ConnectionRequest request, boolean loadEarlier, boolean loadLater) {
        // Stored before showing, so refreshAll and setModules reuse this request instead of the
        // first favourite.
        favoriteRequest = request;
        showFavoriteConnection();
    }

    private void showFavoriteConnection() {
        // Without a request handed in, the module shows the user's first favourite connection.
        ConnectionRequest request = favoriteRequest;
        ConnectionList favorites = FavoriteManager.getConnectionFavorites();
        // Falls back only when the first favourite entry is a ConnectionItem; if it is another
        // kind, nothing is shown.
        if (request == null && favorites.size() > 0 && favorites.getEntry(0) instanceof ConnectionItem) {
            request = ((ConnectionItem) favorites.getEntry(0)).getRequest();
        }
        // All three are needed: a place for the card, a manager to add it and a request to show.
        if (favoriteConnectionContainer == null || fragmentManager == null || request == null) {
            return;
        }
        // Posted rather than run now, so the container can be attached first; each call posts a
        // task that replaces the card shown before.
        favoriteConnectionContainer.post(new FavoriteConnectionTask(env, fragmentManager, favoriteConnectionContainer, request));
    }

    public void onResume() {
        if (takeMeThereAdapter != null) {
            takeMeThereAdapter.reloadResults();
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        // With no manager, showFavoriteConnection returns early and setModules no longer wires new
        // views.
        fragmentManager = null;
    }

    /**
     * A position request has started.
     */
    public void onLocationRequested() {
        // A locating state is shown only while no fix has been received, so a known position stays
        // on screen during later searches.
        if (nearbyDeparturesView != null && lastLocation == null) {
            nearbyDeparturesView.showLocating();
        }
    }

    /**
     * A position request has ended: a fix reloads the modules around it; an error shows in the
     * nearby departures module unless an earlier fix is shown.
     */
    public void updateLocation(LocationFix fix, LocationState state, boolean initialLoad) {
        // Only FOUND with a non-null fix counts as success; anything else takes the error branch.
        if (state == LocationState.FOUND && fix != null) {
            lastLocation = fix;
            if (nearbyDeparturesView != null) {
                nearbyDeparturesView.setLocation(fix);
            }
            if (takeMeThereAdapter != null) {
                // A location marked as the current position, built from the fix's coordinates for
                // the take-me-there pages.
                Location2 position = new Location2("current");
                position.setLatitude(fix.getLatitude());
                position.setLongitude(fix.getLongitude());
                position.setType(LocationUtil.TYPE_CURRENT_POSITION);
                position.setCurrentPosition(true);
                // Child views mean pages exist, so the current page is updated now; otherwise the
                // layout listener does it after layout.
                if (takeMeTherePager.getChildCount() > 0) {
                    takeMeThereAdapter.updatePage(takeMeTherePager.getCurrentItem(), position, initialLoad);
                } else {
                    // the pager has no pages yet: they load once it has laid them out
                    takeMeTherePager.getViewTreeObserver().addOnGlobalLayoutListener(
                            new TakeMeThereLayoutListener(takeMeTherePager, takeMeThereAdapter, position));
                }
            }
        } else if (nearbyDeparturesView != null && (initialLoad || lastLocation == null)) {
            // Shown on the initial load, or when no earlier fix is on screen; the flag tells the
            // view whether the cause was a timeout.
            nearbyDeparturesView.showLocationError(state == LocationState.TIMEOUT);
        }
    }

    /**
     * Brings the shown times up to date.
     */
    public void refreshTimes() {
        // Redraws the pages and cards with their current data; nothing is loaded again for the
        // take-me-there pages.
        if (takeMeThereAdapter != null) {
            takeMeThereAdapter.notifyDataSetChanged();
        }
        if (nearbyDeparturesView != null) {
            nearbyDeparturesView.refreshCards();
        }
    }

    /**
     * Loads every module again.
     */
    public void refreshAll() {
        // Reuses the last fix without asking for a new position; before any fix the nearby module
        // is not reloaded.
        if (nearbyDeparturesView != null && lastLocation != null) {
            nearbyDeparturesView.setLocation(lastLocation);
        }
        if (takeMeThereAdapter != null) {
            takeMeThereAdapter.reloadResults();
        }
        showFavoriteConnection();
    }

    @Override
    public int getCount() {
        // The number of built views, which is lower than the module count when keys are unknown.
        return views.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // position indexes views, the order the known modules were given in.
        return views.get(position);
    }
}
