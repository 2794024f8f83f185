/*
 * Home-screen fragment that shows the tiles supplied by a HomePresenter in a vertical
 * RecyclerView. The presenter calls back into setTiles, the loading and offline views,
 * notification updates and the photo prompts. Tile fragments and tile click listeners live in
 * static fields, so every instance shares them, and most listener setters wrap the listener so
 * each tap logs an Answers event first. onViewCreated binds views and builds the adapter chain.
 * Each onResume clears the tiles, builds a fresh connection callback and registers it with
 * MasterActivity, and onPause removes that same callback. The static activeTicketsProcessing flag
 * keeps the loading view up while active tickets load.
 */
package co.tallato.MVP.View.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.home.HomePresenter;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.View.home.rec_view.MainAdapter;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HomeViewImpl extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {

    private static final String TAG = "HomeViewImpl";
    /**
     * Created in initRecyclerView. setTiles and onResume use it without a null check, so they
     * depend on onViewCreated having run first.
     */
    private MainAdapter adapter;
    /**
     * Thresholds read by onUserHasNoAccountPhoto: the second and later prompts need at least this
     * many calls and this many days since the first prompt.
     */
    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    /**
     * These static fields are shared by every HomeViewImpl instance and outlive any single
     * fragment. The accessors below are the only code here that reads or writes them.
     */
    private static Fragment buyTileFragment;
    private static Fragment availablePassTileFragment;
    private static Fragment activePassTileFragment;
    private static Fragment schedulesTileFragment;
    private static Fragment routeMapsTileFragment;
    private static Fragment notificationTileFragment;
    private static Fragment offerTileFragment;
    private static Fragment specialEventsTileFragment;
    /**
     * Most of these listeners are stored already wrapped by withAnalytics. The getters therefore
     * hand out the wrapper, not the object passed to the setter.
     */
    private static OnClickListener tripPlannerTileOnClickListener;
    private static OnClickListener availableTileOnClickListener;
    private static OnClickListener schedulesTileOnClickListener;
    private static OnClickListener routeMapsTileOnClickListener;
    private static OnClickListener specialEventTileOnClickListener;
    private static OnClickListener nextDepartureTileOnClickListener;
    private static OnClickListener busLocatorTileOnClickListener;
    private OnConnectionChangedListener connectionCallback;
    /**
     * Static so onUserHasNoAccountPhoto can still dismiss the last prompt when the user is no
     * longer logged in.
     */
    private static AlertDialog photoAlertDialog;
    /**
     * While true, hideLoading does nothing. It is set by enableActiveTicketsProcessing and cleared
     * by disableActiveTicketsProcessing or by the connection callback when the network drops.
     */
    public static boolean activeTicketsProcessing = false;
    /**
     * Wraps adapter and is the adapter the RecyclerView actually holds. setTiles notifies both.
     */
    ScaleInAnimationAdapter scaleInAnimationAdapter;

    public static Fragment getBuyTileFragment() {
        return buyTileFragment;
    }

    /**
     * Although this is an instance method, it writes the shared static field, so a call on any
     * instance changes the fragment every caller gets back.
     */
    public void setBuyTileFragment(Fragment buyTileFragment) {
        HomeViewImpl.buyTileFragment = buyTileFragment;
    }

    public static Fragment getAvailablePassTileFragment() {
        return availablePassTileFragment;
    }

    public static void setAvailablePassTileFragment(Fragment availablePassTileFragment) {
        HomeViewImpl.availablePassTileFragment = availablePassTileFragment;
    }

    public static Fragment getActivePassTileFragment() {
        return activePassTileFragment;
    }

    public static void setActivePassTileFragment(Fragment activePassTileFragment) {
        HomeViewImpl.activePassTileFragment = activePassTileFragment;
    }


    public static Fragment getSchedulesTileFragment() {
        return schedulesTileFragment;
    }

    public static void setSchedulesTileFragment(Fragment schedulesTileFragment) {
        HomeViewImpl.schedulesTileFragment = schedulesTileFragment;
    }

    public static Fragment getRouteMapsTileFragment() {
        return routeMapsTileFragment;
    }

    public static void setRouteMapsTileFragment(Fragment reouteMapsTileFragment) {
        HomeViewImpl.routeMapsTileFragment = reouteMapsTileFragment;
    }

    public static Fragment getNotificationTileFragment() {
        return notificationTileFragment;
    }

    public static void setNotificationTileFragment(Fragment notificationTileFragment) {
        HomeViewImpl.notificationTileFragment = notificationTileFragment;
    }

    public static Fragment getOfferTileFragment() {
        return offerTileFragment;
    }

    public static void setOfferTileFragment(Fragment offerTileFragment) {
        HomeViewImpl.offerTileFragment = offerTileFragment;
    }

    public static Fragment getSpecialEventsTileFragment() {
        return specialEventsTileFragment;
    }

    public static void setSpecialEventsTileFragment(Fragment specialEventsTileFragment) {
        HomeViewImpl.specialEventsTileFragment = specialEventsTileFragment;
    }

    public static OnClickListener getTripPlannerTileOnClickListener() {
        return tripPlannerTileOnClickListener;
    }

    /**
     * The analytics event is logged each time the tile is tapped.
     */
    public void setTripPlannerTileOnClickListener(OnClickListener tripPlannerTileOnClickListener) {
        HomeViewImpl.tripPlannerTileOnClickListener = withAnalytics(tripPlannerTileOnClickListener, "Trip Planner Tile Clicked");
    }

    public static OnClickListener getAvailableTileOnClickListener() {
        return availableTileOnClickListener;
    }

    public static void setAvailableTileOnClickListener(OnClickListener availableTileOnClickListener) {
        HomeViewImpl.availableTileOnClickListener = withAnalytics(availableTileOnClickListener, "Available Tile Clicked");
    }

    public static OnClickListener getSchedulesTileOnClickListener() {
        return schedulesTileOnClickListener;
    }

    public static void setSchedulesTileOnClickListener(OnClickListener schedulesTileOnClickListener) {
        HomeViewImpl.schedulesTileOnClickListener = withAnalytics(schedulesTileOnClickListener, "Schedules Tile Clicked");
    }

    public static OnClickListener getRouteMapsTileOnClickListener() {
        return routeMapsTileOnClickListener;
    }

    public static void setRouteMapsTileOnClickListener(OnClickListener routeMapsTileOnClickListener) {
        HomeViewImpl.routeMapsTileOnClickListener = withAnalytics(routeMapsTileOnClickListener, "Route Maps Tile Clicked");
    }

    public static OnClickListener getSpecialEventTileOnClickListener() {
        return specialEventTileOnClickListener;
    }

    public static void setSpecialEventTileOnClickListener(OnClickListener specialEventTileOnClickListener) {
        HomeViewImpl.specialEventTileOnClickListener = withAnalytics(specialEventTileOnClickListener, "Special Events Tile Clicked");
    }

    public static OnClickListener getNextDepartureTileOnClickListener() {
        return nextDepartureTileOnClickListener;
    }

    public static void setNextDepartureTileOnClickListener(OnClickListener nextDepartureTileOnClickListener) {
        HomeViewImpl.nextDepartureTileOnClickListener = withAnalytics(nextDepartureTileOnClickListener, "Next Departure Tile Clicked");
    }

    public static OnClickListener getBusLocatorTileOnClickListener() {
        return busLocatorTileOnClickListener;
    }

    public static void setBusLocatorTileOnClickListener(OnClickListener busLocatorTileOnClickListener) {
        // The listener is stored as given, without withAnalytics, so taps on this tile log no
        // Answers event.
        HomeViewImpl.busLocatorTileOnClickListener = busLocatorTileOnClickListener;
    }

    /**
     * This method will log an event for Crashlytics Answers
     * @param tileType the tile type reported with the event
     */
    public static void registerAnalytics(String tileType) {
        // Every tile logs under the same event name and differs only in the TILE TYPE attribute.
        Answers.getInstance().logCustom(new CustomEvent("Home Screen Tiles Clicked").putCustomAttribute("TILE TYPE",tileType));
    }

    /**
     * A null listener stays null, so the getter returns null and no logging wrapper exists.
     * Otherwise the event is logged before the listener runs. For example,
     * setSchedulesTileOnClickListener(l) makes a tap log "Schedules Tile Clicked" and then call
     * l.onClick(v).
     */
    private static OnClickListener withAnalytics(final OnClickListener listener, final String tileType) {
        if (listener == null) {
            return null;
        }
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAnalytics(tileType);
                listener.onClick(v);
            }
        };
    }

    @BindView(R.id.bottomLogo)
    ImageView bottomLogo;

    @BindView(R.id.homeLoadingView)
    LinearLayout homeLoadingView;

    @BindView(R.id.homeOfflineView)
    LinearLayout homeOfflineView;

    @BindView(R.id.homeRecyclerView)
    RecyclerView recyclerView;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before initRecyclerView because that method dereferences recyclerView.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initRecyclerView();
        presenter.registerAnalytics();
    }

    /**
     * This method creates the callback that reacts to network changes
     */
    private void setupConnectionListening() {
        // A new callback object is built on every onResume and replaces the previous one. onPause
        // removes whichever object is current, so the one registered and the one removed are the
        // same.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // A null status is ignored and the screen is left unchanged.
                if (connectivityStatus != null) {
                    // DISCONNECTED, UNKNOWN and SUSPENDED are all treated as offline. In that case
                    // tiles are reloaded, the offline view is shown and the loading view is forced
                    // down. Any other state only clears and reloads the tiles and does not touch
                    // the offline view.
                    if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                            || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                            || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        adapter.clearTiles();
                        presenter.loadTiles();
                        showOfflineView();
                        // The flag is cleared first because hideLoading skips hiding while it is
                        // true.
                        activeTicketsProcessing = false;
                        hideLoading();
                    } else {
                        adapter.clearTiles();
                        presenter.loadTiles();
                    }
                }
            }
        };
    }

    /**
     * This method hides the full screen offline view
     */
    @Override
    public void hideOfflineView() {
        // The views are null until ButterKnife binds them, so presenter callbacks that arrive
        // before binding do nothing here instead of throwing.
        if (homeOfflineView != null) {
            homeOfflineView.setVisibility(View.GONE);
        }
    }

    /**
     * This method shows a full screen offline view
     */
    @Override
    public void showOfflineView() {
        if (homeOfflineView != null) {
            homeOfflineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method changes the color of the full screen offline view
     * @param color the color string parsed by {@link Color#parseColor(String)}
     */
    @Override
    public void changeOfflineViewColor(String color) {
        if (homeOfflineView != null && color != null) {
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            homeOfflineView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * This method registers that the process of getting active tickets has started, this disables
     * hiding the loading view untill the active tickets process is done
     */
    public void enableActiveTicketsProcessing() {
        // The flag is set before showLoading so that any hideLoading call made in the meantime
        // leaves the loading view visible.
        activeTicketsProcessing = true;
        showLoading();
        Log.d(TAG, "Enabled deferring of hideLoading in HomeScreen");
    }

    /**
     * This method registers that the process of getting active tickets has finished, this enables
     * hiding the loading view
     */
    public void disableActiveTicketsProcessing() {
        // The flag must be cleared before hideLoading, or that call would see the flag still set
        // and leave the loading view on screen.
        activeTicketsProcessing = false;
        hideLoading();
        Log.d(TAG, "Disabled deferring of hideLoading in HomeScreen");
    }

    public void refreshContent() {
        Log.d(TAG, "Refreshing home screen tiles");
        presenter.loadTiles();
    }

    @Override
    public void setTiles(ArrayList<Tile> tiles) {
        // The tiles go into MainAdapter, but the RecyclerView holds the ScaleInAnimationAdapter
        // wrapper, so the wrapper is notified as well.
        adapter.setTiles(tiles);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (scaleInAnimationAdapter != null) {
            scaleInAnimationAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        // Uses the application context from App, not the fragment's own context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainAdapter();
        // MainAdapter holds the data and the scale-in wrapper animates items as they appear. Only
        // the wrapper is attached to the RecyclerView.
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleInAnimationAdapter);
    }

    public void showBottomLogo(@DrawableRes int logo) {
        // Unlike the other view methods, this one has no null check, so it needs bottomLogo to be
        // bound already. logo must be a drawable resource id.
        bottomLogo.setVisibility(View.VISIBLE);
        bottomLogo.setImageDrawable(getResources().getDrawable(logo));
    }

    @Override
    public void showLoading() {
        if (homeLoadingView != null) {
            homeLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Both conditions must hold: the view must be bound and no active-ticket load may be in
        // progress.
        if (homeLoadingView != null && !activeTicketsProcessing) {
            homeLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.setIsOnOneOfTheMainScreens(true);
        // Tiles are cleared on every resume. They are refilled when the presenter later calls
        // setTiles.
        adapter.clearTiles();
        // The callback must be built before it is registered. Otherwise the first resume would
        // register null, and later resumes would register the previous object.
        setupConnectionListening();
        initNetworkScanning();
        // With zero notifications the presenter is told to disable the notification tile. A
        // nonzero count makes no call here, so nothing re-enables it.
        if (MasterActivity.notificationsCount == 0) {
            presenter.setDisableNotificationTile(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The first-time-login flag is cleared on every pause, so it can only hold until the user
        // first leaves this screen.
        TallatoSDK.setIsFirstTimeLogin(false);
        unSubscribeNetworkScanning();
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    /**
     * This method un-subscribes networking for connection changing
     */
    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);
    }


    /**
     * This method handles the scenario when the user photo is rejected
     */
    @Override
    public void handleUserPhotoRejection() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.photo_rejected))
                .setMessage(getString(R.string.photo_doesnt_meet_requirements))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.add_photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button switches to the photo fragment without a back stack entry,
                        // whereas the same choice in showDialog adds one.
                        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, getPhotoFragment(), true);
                    }
                })
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * This method handles and displays the alert dialog requesting the user to add a photo incase
     * they havent already
     */
    @Override
    public void onUserHasNoAccountPhoto() {
        if (TallatoSDK.isLoggedIn()) {
            // The count is raised and saved on every call while the user is logged in, before
            // either check runs.
            long launch_count = AppConstants.getUploadPhotoDialogCount() + 1;
            AppConstants.setUploadPhotoDialogCount(launch_count);
            long date_firstLaunch = AppConstants.getFirstPhotoUploadDialog();
            // A stored value of 0 means no first prompt has been recorded. In that case the first
            // prompt time is set to now and the dialog is shown. If the count is already 2 or
            // more, for example 5, the check below then compares now with now plus one day and
            // fails, so the dialog shows once, not twice.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                AppConstants.setFirstPhotoUploadDialog(date_firstLaunch);
                showDialog();
            }
            // Example: the first call makes the count 1 and shows the dialog through the branch
            // above. The second call makes it 2 (LAUNCHES_UNTIL_PROMPT), so the dialog shows once
            // the current time is at least DAYS_UNTIL_PROMPT days after date_firstLaunch.
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                if (System.currentTimeMillis() >= date_firstLaunch + TimeUnit.DAYS.toMillis(DAYS_UNTIL_PROMPT)) {
                    showDialog();
                }

            }
        } else {
            // When the user is logged out, only the last dialog from showDialog is closed, and
            // only if it is still on screen.
            if (photoAlertDialog != null && photoAlertDialog.isShowing()) {
                photoAlertDialog.dismiss();
            }
        }
    }

    /**
     * This method updates the notification count
     * @param notifications the notifications to count
     */
    @Override
    public void updateNotifications(ArrayList<Notification> notifications) {
        // A null list leaves the notification count as it was.
        if (notifications != null) {
            MasterActivity.updateNotificationCount(notifications);
        }
    }

    /**
     * This method shows the photo alert dialog
     */
    public void showDialog() {
        // The new dialog replaces the static reference. An earlier dialog that is still showing is
        // not dismissed here.
        photoAlertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.dialog_upload_photo))
                .setMessage(getString(R.string.dialog_upload_photo_body))
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.add_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }
                })
                .show();

    }

    public Fragment getPhotoFragment() {
        // Returns a new, empty Fragment on every call. Both photo dialogs navigate to it.
        return new Fragment();
    }
}
