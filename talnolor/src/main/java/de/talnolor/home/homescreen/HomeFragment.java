/*
 * Home screen fragment that lists the configured home modules through a HomeListAdapter built from
 * a HomeStore and keeps them current while resumed. setResumed starts a location request, an
 * optional repeating Timer refresh and a handler task aligned to each minute boundary, and
 * registers for permission results; setPaused undoes each of these. Connection requests that
 * arrive before the view exists are stored and replayed in onCreateView. The store reports module
 * changes to this fragment, which then resets the adapter's modules and the edit hint.
 */
package de.talnolor.home.homescreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.permission.PermissionListener;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.home.HomeModule;
import de.talnolor.home.HomeStore;
import de.talnolor.home.adapter.HomeListAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

import java.util.Date;
import java.util.Timer;

/**
 * A fragment which shows the modules of the home screen.
 *
 */
public class HomeFragment extends TalnolorFragment implements HomeModule {

    private ViewGroup rootView = null;

    /**
     * Null until onCreateView finds the list view; showConnections checks for null, but the
     * lifecycle methods and helper tasks use it directly and so need the view to have been
     * created.
     */
    HomeListAdapter homeAdapter = null;
    private ActionBar actionBar = null;

    HomeStore homeStore;
    /**
     * Holds at most one deferred showConnections call; a later call before view creation
     * overwrites the earlier one.
     */
    private boolean hasPendingRequest;
    private ConnectionRequest pendingRequest;
    private boolean pendingLoadEarlier;
    private boolean pendingLoadLater;

    /**
     * Created on each resume when the configured interval is positive, and cancelled and cleared
     * on pause; its thread runs AutoRefreshTask off the main thread.
     */
    private Timer autoRefreshTimer;
    /**
     * Main-looper handler for the minute-aligned HomeRefreshTask, so that task runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask;

    private LocationCriteria locationRequest;

    TextView editDescriptionText;
    SwipeRefreshLayout swipeRefresh;
    private PermissionListener permissionListener;

    /**
     * @param context  - provides all data for all TALNOLOR screens
     * @param listener - the fragment the menu navigates to
     */
    public HomeFragment(AppEnvironment context, TalnolorFragment listener) {
        super(context);
        setMenuListener(new HomeScreenActions(this, listener));
        homeStore = new HomeStore(context.getContext());
        homeStore.setListener(this);
        permissionListener = new LocationPermissionCallback(this);
    }

    @Override
    public void setResumed() {
        super.setResumed();
        homeAdapter.onResume();
        refreshLocation();

        startAutoRefreshTimer();
        scheduleLocationRefresh();

        talnolorContext.getApp().addPermissionListener(permissionListener);
    }

    private void startAutoRefreshTimer() {
        // Starte das Timer, das regelmäßig einen Refresh anstößt.
        long refreshInterval = AppConfig.getInstance().getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL", 0) * 1000;
        if (refreshInterval > 0) {
            autoRefreshTimer = new Timer();
            // The first run comes one interval from now, then repeats at that fixed period.
            autoRefreshTimer.schedule(new AutoRefreshTask(this),
                    new Date(System.currentTimeMillis() + refreshInterval),
                    refreshInterval);
        }
    }

    final void scheduleLocationRefresh() {
        // Any pending post is removed first, so repeated calls never queue the task twice.
        cancelLocationRefresh();

        if (refreshTask == null) {
            refreshTask = new HomeRefreshTask(this);
        }

        // wait until the start of the next minute (13 = seconds field)
        final long remaining = 60 - new DateTime().get(13);
        handler.postDelayed(refreshTask, remaining * 1000);
    }

    private void cancelLocationRefresh() {
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void setPaused() {
        super.setPaused();
        homeAdapter.onPause();
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
        }
        // Clearing the reference after cancel lets the next resume create a new Timer, since a
        // cancelled Timer cannot schedule again.
        autoRefreshTimer = null;
        stopLocationRequest();

        cancelLocationRefresh();

        talnolorContext.getApp().removePermissionListener(permissionListener);
    }

    private void stopLocationRequest() {
        final LocationService locationService = LocationServiceProvider.get(getContext());
        if (locationRequest != null) {
            locationService.stopRequest(locationRequest);
        }
        locationRequest = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view destruction; on recreation it is detached from its old
        // parent before being returned, because a view can have only one parent.
        if (rootView == null) { // New instance
            // With the toolbar image option the title is a single space and the action bar is
            // kept, so onStart and onStop can set and clear the logo.
            if (AppConfig.getInstance().getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false)) {
                setTitle(" ");
                actionBar = talnolorContext.getApp().getSupportActionBar();
            } else {
                setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_nav_title_home));
            }

            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_home, container, false);

            CustomListView homelv = (CustomListView) rootView.findViewById(R.id.home_list);
            if (homelv != null) {
                homeAdapter = new HomeListAdapter(talnolorContext, homeStore.getModules(), this);
                homelv.setAdapter(homeAdapter);
            }

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));
                ViewUtils.styleRefreshLayout(swipeRefresh);
                swipeRefresh.setEnabled(AppConfig.getInstance().isHybridOrPullToRefresh());
            }

        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // update data
        homeAdapter.setFragmentManager(getChildFragmentManager());

        // Replays the request that showConnections saved while the adapter did not exist yet.
        if (hasPendingRequest) {
            hasPendingRequest = false;
            homeAdapter.showConnections(pendingRequest, pendingLoadEarlier, pendingLoadLater);
        }

        View editHomeScreenOverlay = rootView.findViewById(R.id.haf_view_home_module_edit_home_screen);
        if (editHomeScreenOverlay != null && AppConfig.getInstance().isHomeScreenEditable()) {
            editHomeScreenOverlay.setOnClickListener(new EditHomeScreenClickListener(this));
            editHomeScreenOverlay.setVisibility(View.VISIBLE);
        } else if (editHomeScreenOverlay != null) {
            editHomeScreenOverlay.setVisibility(View.GONE);
        }

        editDescriptionText = (TextView) rootView.findViewById(R.id.haf_view_home_module_edit_home_screen_description);
        updateEditDescription();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (actionBar != null) {
            actionBar.setLogo(ContextCompat.getDrawable(getContext(), R.drawable.haf_homescreenlogo));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeAdapter.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (actionBar != null) {
            actionBar.setLogo(null);
        }
    }

    final void refreshLocation() {
        final LocationService locationService = LocationServiceProvider.get(getContext());
        final int interval = AppConfig.getInstance().getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL", 0) * 1000;

        // Stopping the old request first keeps at most one active location request for this
        // fragment.
        if (locationRequest != null) {
            locationService.stopRequest(locationRequest);
        }

        locationRequest = new LocationCriteria(new HomeLocationListener(this))
                .setInterval(interval);
        locationService.startRequest(locationRequest);
        homeAdapter.onLocationRequested();
    }

    /**
     * Shows the connections of a request on the home screen, as {@link #showConnections} does.
     */
    public void openConnection(ConnectionRequest request, boolean loadEarlier, boolean loadLater) {
        showConnections(request, loadEarlier, loadLater);
    }

    /**
     * Before onCreateView has created the adapter the arguments are saved for replay; afterwards
     * the adapter shows them at once.
     */
    public void showConnections(final ConnectionRequest request, final boolean loadEarlier, final boolean loadLater) {
        if (homeAdapter == null) {
            hasPendingRequest = true;
            pendingRequest = request;
            pendingLoadEarlier = loadEarlier;
            pendingLoadLater = loadLater;
        } else {
            homeAdapter.showConnections(request, loadEarlier, loadLater);
        }
    }

    @Override
    public void onModulesChanged() {
        // Called as the HomeStore listener; it uses homeAdapter directly, so it needs the view to
        // have been created.
        homeAdapter.setModules(homeStore.getModules());
        updateEditDescription();
    }

    private void updateEditDescription() {
        // Posted through AppHelper so the text view is changed on the main thread.
        AppHelper.runOnMainThread(new EditDescriptionUpdater(this));
    }

    final void openEditor() {
        // The editor gets this fragment's HomeStore and this fragment as the target it returns to.
        talnolorContext.getApp().showFragment(new HomeScreenEditorFragment(talnolorContext, this, homeStore), this, 7);
    }
}
