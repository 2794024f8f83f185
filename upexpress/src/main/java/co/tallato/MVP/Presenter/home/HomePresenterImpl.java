/*
 * Drives the home screen: loadTiles asks the network layer for tiles and also starts the
 * notification load and the account photo check. Every tile list the view gets passes through
 * buildTiles, which filters by the five disable flags. The flags are set by the setters and read
 * only when a list is built, so they must be set before loadTiles to shape the first list.
 * Separately, checkFirstRun reads a stored flag and obtainDAIU clears it once the server reports
 * success.
 */
package co.tallato.MVP.Presenter.home;

import android.content.Context;
import android.util.Log;

import co.tallato.App;
import co.tallato.BuildConfig;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.home.HomeView;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Pass;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Tile;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * Presenter of the home screen. The tiles are the server's (cached by the SDK for offline use),
 * without the kinds the app has switched off, and led by an active-ticket tile while the signed-in
 * user has active passes. Every view call is guarded by isViewAttached.
 */
public class HomePresenterImpl extends MvpBasePresenter<HomeView> implements HomePresenter {

    private static final String TAG = HomePresenterImpl.class.getSimpleName();

    /**
     * Tile type names are in lowercase; isDisabled lowercases the server's type before matching,
     * so "Bus_Locator" still matches TYPE_BUS_LOCATOR.
     */
    static final String TYPE_NOTIFICATIONS = "notifications";
    static final String TYPE_NEXT_DEPARTURE = "next_departure";
    static final String TYPE_BUS_LOCATOR = "bus_locator";
    static final String TYPE_REGIONAL_EVENTS = "regional_events";
    static final String TYPE_SPECIAL_EVENTS = "special_events";
    private static final String PHOTO_STATUS_REJECTED = "rejected";

    @Inject
    BmNetwork bmNetwork;

    /**
     * All flags start false, so every tile kind is shown until a setter switches it off.
     */
    private boolean disableNotificationTile;
    private boolean disableNextDepartureTile;
    private boolean disableBusLocatorTile;
    private boolean disableRegionalEvents;
    private boolean disableSpecialEvents;

    public HomePresenterImpl() {
        // Fills bmNetwork before any load.
        App.inject(this);
    }

    @Override
    public void loadTiles() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        final Context context = App.getContext();
        // Each onNext replaces the whole tile list on the view rather than adding to it.
        bmNetwork.getTiles(context, new BmNetwork.GetTilesListener() {
            @Override
            public void onNext(ArrayList<Tile> tiles) {
                if (isViewAttached()) {
                    // The offline view is hidden only when a connection exists; without one it
                    // stays up, while the delivered tiles are still set.
                    if (ApiUtility.internetIsAvailable(context)) {
                        getView().hideOfflineView();
                    }
                    getView().setTiles(buildTiles(context, tiles));
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                Log.e(TAG, "loadTiles: " + e.getMessage());
                if (isViewAttached()) {
                    // On error the server tiles are replaced by an empty list, so only the
                    // active-ticket tile can remain.
                    getView().setTiles(buildTiles(context, new ArrayList<Tile>()));
                    getView().hideLoading();
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
        // Notifications and the photo check start right after the tile request is made, not after
        // tiles arrive.
        loadNotifications();
        checkAccountPhoto();
    }

    /**
     * The active-ticket tile first, then the server's tiles of the kinds still switched on.
     */
    private ArrayList<Tile> buildTiles(Context context, ArrayList<Tile> serverTiles) {
        ArrayList<Tile> tiles = new ArrayList<>();
        if (TallatoSDK.isLoggedIn()) {
            // Active passes are judged against the current time.
            ArrayList<Pass> activePasses = TallatoSDK.getActivePasses(context, Calendar.getInstance());
            if (activePasses != null && !activePasses.isEmpty()) {
                tiles.add(new ActivePassTile(activePasses));
            }
        }
        for (Tile tile : serverTiles) {
            if (!isDisabled(tile.getType())) {
                tiles.add(tile);
            }
        }
        return tiles;
    }

    private boolean isDisabled(String type) {
        // A tile with no type is never filtered out, and neither is any type not listed below.
        if (type == null) {
            return false;
        }
        switch (type.toLowerCase()) {
            case TYPE_NOTIFICATIONS:
                return disableNotificationTile;
            case TYPE_NEXT_DEPARTURE:
                return disableNextDepartureTile;
            case TYPE_BUS_LOCATOR:
                return disableBusLocatorTile;
            case TYPE_REGIONAL_EVENTS:
                return disableRegionalEvents;
            case TYPE_SPECIAL_EVENTS:
                return disableSpecialEvents;
            default:
                return false;
        }
    }

    private void loadNotifications() {
        // Without a current activity the notification load is skipped for this call.
        if (App.getActivity() == null) {
            return;
        }
        bmNetwork.getNotifications(GetNotifications.ALL, App.getActivity(), new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                if (isViewAttached()) {
                    getView().updateNotifications(notifications);
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                // Errors are only logged; the view is not told.
                Log.e(TAG, "loadNotifications: " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Apps that ask for an account photo prompt a signed-in user who has none, or whose photo was
     * rejected.
     */
    private void checkAccountPhoto() {
        if (!BuildConfig.USES_ACCOUNT_PHOTO || !isViewAttached()) {
            return;
        }
        // A user who is not signed in also gets the no-photo prompt.
        if (!TallatoSDK.isLoggedIn()) {
            getView().onUserHasNoAccountPhoto();
            return;
        }
        UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
        if (userPhoto == null) {
            getView().onUserHasNoAccountPhoto();
        } else if (PHOTO_STATUS_REJECTED.equalsIgnoreCase(userPhoto.getStatus())) {
            getView().handleUserPhotoRejection();
        }
    }

    @Override
    public boolean checkFirstRun() {
        return AppConstants.getIsFirstRun();
    }

    /**
     * Registers this installation with the server; the first run is over once that succeeds.
     */
    @Override
    public void obtainDAIU() {
        bmNetwork.obtainDaiuToken(App.getContext(), new BmNetwork.ObtainDaiuTokenListener() {
            @Override
            public void onNext(boolean success) {
                // When success is false the flag stays true, so checkFirstRun keeps reporting a
                // first run and registration can be tried again.
                if (success) {
                    AppConstants.setIsFirstRun(false);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                // Errors are only logged, and the first-run flag is left set.
                Log.e(TAG, "obtainDAIU: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "obtainDAIU: onComplete");
            }
        });
    }

    @Override
    public void setDisableNotificationTile(boolean disable) {
        // Each setter takes effect the next time a tile list is built; tiles already shown are not
        // changed until then.
        disableNotificationTile = disable;
    }

    @Override
    public void setDisableNextDepartureTile(boolean disable) {
        disableNextDepartureTile = disable;
    }

    @Override
    public void setDisableBusLocatorTile(boolean disable) {
        disableBusLocatorTile = disable;
    }

    @Override
    public void setDisableRegionalEvents(boolean disable) {
        disableRegionalEvents = disable;
    }

    @Override
    public void setDisableSpecialEvents(boolean disable) {
        disableSpecialEvents = disable;
    }

    @Override
    public void registerAnalytics() {
        // Logs one home screen content view event to Answers per call.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Home Screen Entered")
                .putContentType("Home Screen")
                .putContentId("HOME"));
    }
}
