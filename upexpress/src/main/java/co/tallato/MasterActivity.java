package co.tallato;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.V3_ViewImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Base of the app's single activity. Screens are fragments swapped into a container through the
 * static switchFragments methods, which act on the fragment manager of the activity that was
 * created or resumed last. While the activity is resumed it watches connectivity and passes every
 * change to the listeners registered with addCallback. When the user is signed in, the passes are
 * fetched again each time a screen is attached. The subclass supplies the app's date format,
 * currency and notification choices.
 */
public abstract class MasterActivity extends AppCompatActivity implements GetPassesRequest.GetPassesRequestListener {

    private static final String TAG = MasterActivity.class.getSimpleName();

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    BmNetwork bmNetwork;

    /**
     * Set by the subclass once its layout is inflated.
     */
    public static Toolbar toolbar;
    /**
     * The ticket display the subclass configures; V3ActivityContainer shows the passes set on it.
     */
    public static V3_ViewImpl.Builder v3Screen;
    /**
     * Unread notifications, as last counted by updateNotificationCount.
     */
    public static int notificationsCount = 0;
    /**
     * The badge on the notification menu item, when the subclass shows one.
     */
    protected static TextView notificationItemCountTv;

    private static final List<OnConnectionChangedListener> connectionCallbacks = new ArrayList<>();
    private static Connectivity currentNetStatus;
    private static boolean isOnOneOfTheMainScreens;
    private static boolean notificationCreatedFromHomeScreen;

    private Subscription connectivitySubscription;
    /**
     * Keeps the app's count of different routes, which the drawer's use tickets item reads, from
     * the passes loaded on each screen change.
     */
    private UseTicketsPresenterImpl routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.inject(this);
        registerWithApp();
        App.setMainActivity(getClass());
        App.setSimpleDateFormat(getDateFormat());
        App.setUsesOriginAndDestination(getUsesOriginAndDestination());
        App.setUsesNativeNotification(usesNativeNotification());
        AppConstants.setCurrency(getAppCurrency());
        AppConstants.setCurrencySymbol(getAppCurrencySymbol());
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWithApp();
        startConnectionListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopConnectionListening();
    }

    private void registerWithApp() {
        App.setActivity(this);
        App.setSupportFragmentManager(getSupportFragmentManager());
    }

    /**
     * Every signed-in screen change refreshes the passes; the result arrives through the
     * GetPassesRequestListener methods.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (TallatoSDK.isLoggedIn()) {
            getPasses();
        }
    }

    protected void getPasses() {
        routes = new UseTicketsPresenterImpl();
        new GetPassesRequest(this, this, null).execute();
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes_list) {
        Log.d(TAG, "onGetPassesRequestSuccess: " + (passes_list != null ? passes_list.getPasses().size() : 0) + " passes");
        routes.onGetPassesRequestSuccess(passes_list);
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: " + (local_passes != null ? local_passes.size() : 0) + " local passes");
        routes.onGetPassesRequestLocalPasses(local_passes);
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        Log.e(TAG, "onGetPassesRequestError: " + errors);
    }

    /**
     * Fetches the notifications for the current sign-in state and updates the unread count.
     */
    protected void getNotifications() {
        bmNetwork.getNotifications(GetNotifications.ALL, this, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                updateNotificationCount(notifications);
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                Log.e(TAG, "getNotifications: " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Counts the unread notifications and shows the count on the badge, hiding it at 0.
     */
    public static void updateNotificationCount(ArrayList<Notification> notifications) {
        int unread = 0;
        for (Notification notification : notifications) {
            if (!notification.getRead()) {
                unread++;
            }
        }
        notificationsCount = unread;
        if (notificationItemCountTv != null) {
            if (notificationsCount == 0) {
                notificationItemCountTv.setVisibility(View.GONE);
            } else {
                notificationItemCountTv.setVisibility(View.VISIBLE);
                notificationItemCountTv.setText(String.valueOf(notificationsCount));
            }
        }
    }

    public static void isNotificationCreatedFromHomeScreen(boolean createdFromHomeScreen) {
        notificationCreatedFromHomeScreen = createdFromHomeScreen;
    }

    public static void setIsOnOneOfTheMainScreens(boolean onOneOfTheMainScreens) {
        isOnOneOfTheMainScreens = onOneOfTheMainScreens;
    }

    /////////////////////////// Fragment switching ///////////////////////////

    /**
     * Replaces the container's fragment and records the change on the back stack, so Back returns
     * to the previous screen. The new screen is no main screen until it says so.
     */
    public static void switchFragmentsWithBackStack(@IdRes int containerId, Fragment fragment, boolean animate) {
        isOnOneOfTheMainScreens = false;
        FragmentTransaction transaction = beginTransaction(animate);
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Replaces the container's fragment without a back stack entry.
     */
    public static void switchFragmentsWithoutBackStack(@IdRes int containerId, Fragment fragment, boolean animate) {
        isOnOneOfTheMainScreens = false;
        FragmentTransaction transaction = beginTransaction(animate);
        transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Adds the fragment on top of the container's current one, which stays underneath, and
     * records the change on the back stack.
     */
    public static void addFragmentsWithBackStack(@IdRes int containerId, Fragment fragment, boolean animate) {
        isOnOneOfTheMainScreens = false;
        FragmentTransaction transaction = beginTransaction(animate);
        transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    private static FragmentTransaction beginTransaction(boolean animate) {
        FragmentManager fragmentManager = App.getSupporFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return transaction;
    }

    /////////////////////////// Connectivity ///////////////////////////

    /**
     * Registers the listener and tells it the current state at once.
     */
    public static void addCallback(OnConnectionChangedListener callback) {
        if (callback == null) {
            return;
        }
        if (!connectionCallbacks.contains(callback)) {
            connectionCallbacks.add(callback);
        }
        Connectivity status = getCurrentNetStatus();
        if (status != null) {
            callback.onConnectionChanged(status);
        }
    }

    public static void removeCallback(OnConnectionChangedListener callback) {
        connectionCallbacks.remove(callback);
    }

    /**
     * The last state seen, read from the system when nothing has been seen yet.
     */
    public static Connectivity getCurrentNetStatus() {
        if (currentNetStatus == null && App.getContext() != null) {
            currentNetStatus = Connectivity.create(App.getContext());
        }
        return currentNetStatus;
    }

    private static void notifyConnectionChanged(Connectivity connectivity) {
        currentNetStatus = connectivity;
        // A listener may remove itself while being called.
        for (OnConnectionChangedListener callback : new ArrayList<>(connectionCallbacks)) {
            callback.onConnectionChanged(connectivity);
        }
    }

    private void startConnectionListening() {
        stopConnectionListening();
        connectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Connectivity>() {
                    @Override
                    public void call(Connectivity connectivity) {
                        Log.d(TAG, "connection changed: " + connectivity.getState());
                        notifyConnectionChanged(connectivity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "connection listening failed", throwable);
                    }
                });
    }

    private void stopConnectionListening() {
        if (connectivitySubscription != null && !connectivitySubscription.isUnsubscribed()) {
            connectivitySubscription.unsubscribe();
        }
        connectivitySubscription = null;
    }

    /**
     * Tells the user, on the current activity, that the action needs a connection.
     */
    public static void showNoConnectionDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.cannot_proc_no_conn)
                .positiveText(R.string.ok)
                .show();
    }

    /////////////////////////// Set by the app ///////////////////////////

    /**
     * The format of dates shown to the user.
     */
    public abstract SimpleDateFormat getDateFormat();

    public abstract boolean getUsesOriginAndDestination();

    public abstract boolean usesNativeNotification();

    /**
     * ISO code of the currency prices are in, e.g. "CAD".
     */
    public abstract String getAppCurrency();

    protected abstract String getAppCurrencySymbol();
}
