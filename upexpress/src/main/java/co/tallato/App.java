/*
 * Sets up process-wide state when the Android application starts and exposes it through static
 * getters and setters. onCreate updates the security provider, keeps the application context and
 * cookie manager, starts crash reporting, picks the client id and endpoint URLs from string
 * resources by build type, passes them to the SDK, and then builds the Dagger component from the
 * chosen API URL. The static inject overloads hand each target to that component, so they work
 * only after onCreate or setNetComponent has set it. Screens store the current activity, fragment
 * manager and date format here for other code to read.
 */
package co.tallato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.webkit.CookieManager;

import co.tallato.DI.DaggerNetComponent;
import co.tallato.DI.NetComponent;
import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.sdk.TallatoSDK;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.otto.Bus;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;

public class App extends MultiDexApplication {

    /**
     * Built in setUpMainDi from api_url. Every inject overload uses it, so it must be set before
     * any of them runs.
     */
    private static NetComponent netComponent; // dagger
    private final static String TAG = "App";
    /**
     * static context so that we can access it at any time
     */
    private static Context context;
    /**
     * Held statically and read by goTov3Screen. It stays null until setActivity is called.
     */
    private static Activity activity;
    private static Class<?> mainActivity;
    /**
     * Filled by the build-type switch in onCreate. They stay null if the build type matches no
     * case.
     */
    protected static String client_id, api_url, account_url, redirect_uri;
    /**
     * Null until a caller provides a format through setSimpleDateFormat.
     */
    private static SimpleDateFormat simpleDateFormat;
    private static boolean usesOriginAndDestination;
    private static FragmentManager fragmentManager;
    private static CookieManager cookieManager;

    private static String loginUrl;
    private static String passwordUrl;
    private static String profileUrl;
    /**
     * Starts at 0 until setNumberOfDifferentRoutes supplies a count.
     */
    private static int numberOfDifferentRoutes = 0;
    private static boolean usesNativeNotification;
    public static int ACTIVE_TILE = 151;
    public static int USE_TICKETS = 152;

    private static Bus eventBus;

    public static String getClient_id() {
        return client_id;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Asks Google Play services to update the security provider. If it cannot, the stack trace
        // is printed and startup carries on.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        // Taken once at startup and shared through getCookieManager. setCookieManager can replace
        // it later.
        cookieManager=CookieManager.getInstance();
        // assigning the context
        App.context = getApplicationContext();

        Fabric.with(this, new Crashlytics());

        // Selects credentials and URLs by build type. With BUILD_TYPE "release", the release case
        // loads the same production resources as the production case.
        String environment = BuildConfig.BUILD_TYPE;
        Log.d("BUILD TYPE", environment);

        switch (environment) {
            case "uat":
                client_id = getResources().getString(R.string.client_id_uat);
                api_url = getResources().getString(R.string.uat_api_url);
                account_url = getResources().getString(R.string.uat_account_url);
                redirect_uri = getResources().getString(R.string.uat_redirect_uri);

                break;
            case "alpha":
                client_id = getResources().getString(R.string.client_id_alpha);
                api_url = getResources().getString(R.string.alpha_api_url);
                account_url = getResources().getString(R.string.alpha_account_url);
                redirect_uri = getResources().getString(R.string.alpha_redirect_uri);

                break;
            case "staging":
                client_id = getResources().getString(R.string.client_id_staging);
                api_url = getResources().getString(R.string.staging_api_url);
                account_url = getResources().getString(R.string.staging_account_url);
                redirect_uri = getResources().getString(R.string.staging_redirect_uri);

                break;
            case "production":
                client_id = getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);

                break;
            case "release":
                client_id = getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);

                break;
        }

        Log.d(TAG, "onCreate: "+client_id);
        // Configures the SDK with the values chosen above. This call runs ahead of initTallaToSDK,
        // so setup always comes before initialisation.
        TallatoSDK.setupEnvironment("Union Pearson Express",
                client_id,
                api_url,
                account_url,
                redirect_uri,
                true);

        initTallaToSDK();
        // Must follow the switch, since NetModule takes api_url as it stands at this point.
        setUpMainDi();

    }

    private void initTallaToSDK() {
        try {
            // Any exception from starting or configuring the SDK is printed and swallowed, so app
            // startup continues.
            TallatoSDK.initInBackground(getApplicationContext());
            TallatoSDK.setAlertOnErrors(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs. It changes no state, whatever the SDK reports.
        if (TallatoSDK.isInitialized() && TallatoSDK.isLoggedIn()) {
            Log.d(TAG, "logged in and initialized");
        }
    }
    /**
     * Precondition: setActivity must already have stored a non-null activity. Both the launch and
     * the Intent's context use it.
     */
    public static void goTov3Screen() {
        activity.startActivity(
                new Intent(App.getActivity(), V3ActivityContainer.class));
    }

    private void setUpMainDi() {
        netComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(api_url))
                .build();
    }

    public void setUpDependencyInjection() {
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static Class<?> getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Class<?> act) {
        mainActivity = act;
    }

    public static SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public static void setSimpleDateFormat(SimpleDateFormat simpleDateForm) {
        simpleDateFormat = simpleDateForm;
    }

    public static void setUsesOriginAndDestination(boolean usesOriginAndDestinationUse) {
        usesOriginAndDestination = usesOriginAndDestinationUse;
    }

    public static boolean isUsesOriginAndDestination() {
        return usesOriginAndDestination;
    }

    public static void setSupportFragmentManager(FragmentManager fragmentMan) {
        fragmentManager = fragmentMan;
    }

    public static FragmentManager getSupporFragmentManager() {
        return fragmentManager;
    }

    /**
     * Created on the first call, and the same instance is returned afterwards. Every caller
     * therefore posts to and subscribes on one shared bus.
     */
    public static Bus getEventBus() {

        if (eventBus == null) eventBus = new Bus();

        return eventBus;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installs the secondary dex files before onCreate runs. This lets classes outside the
        // main dex load on platforms without native multidex support.
        MultiDex.install(this);

    }

    public static int getNumberOfDifferentRoutes() {
        return numberOfDifferentRoutes;
    }

    public static void setNumberOfDifferentRoutes(int routesNo) {
        numberOfDifferentRoutes = routesNo;
    }

    public static void setEventname(SharedPreferences prefs, String id) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        // The value is stored under the key eventNameSharedPref.
        prefs.edit().putString("eventNameSharedPref", id).commit();
    }

    public static void setUsesNativeNotification(boolean usesNativeNotification) {
        App.usesNativeNotification = usesNativeNotification;
    }

    public static boolean isUsesNativeNotification() {
        return usesNativeNotification;
    }

    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    public static void setCookieManager(CookieManager cookieManager) {
        App.cookieManager = cookieManager;
    }
    /**
     * Each inject overload hands its target to the component so Dagger fills the target's injected
     * members. If the component is null, this call throws.
     */
    public static void inject(ConfirmPurchaseViewImpl target) {
        Log.d(TAG, "inject() called with: confirmPurchaseViewImpl = [" + target + "]");
        netComponent.inject(target);
    }

    public static void inject(MasterActivity target) {
        Log.d(TAG, "inject() called with: masterActivity = [" + target + "]");
        netComponent.inject(target);
    }

    public static void inject(AvailablePassTileDelegate target) {
        Log.d(TAG, "inject() called with: availablePassTileDelegate = [" + target + "]");
        netComponent.inject(target);
    }

    public static void inject(HomePresenterImpl target) {
        Log.d(TAG, "inject() called with: homePresenter = [" + target + "]");
        netComponent.inject(target);
    }
    public static void inject(ConfirmPurchasePresenterImpl target) {
        netComponent.inject(target);
    }
    public static void inject(PurchaseHistoryPresenterImpl target) {
        Log.d(TAG, "inject() called with: purchaseHistoryPresenter = [" + target + "]");

        netComponent.inject(target);
    }

    public static void inject(NotificationsPresenterImpl target) {
        Log.d(TAG, "inject() called with: notificationsPresenter = [" + target + "]");

        netComponent.inject(target);
    }

    public static void inject(PaymentMethodsPresenterImpl target) {
        Log.d(TAG, "inject() called with: purchaseHistoryPresenter = [" + target + "]");

        netComponent.inject(target);
    }

    /**
     * Replaces the component built in onCreate, so later inject calls use the one supplied here.
     */
    public static void setNetComponent(NetComponent netComponent) {
        App.netComponent = netComponent;
    }

    public static void inject(UseTicketsPresenterImpl target) {
        Log.d(TAG, "inject() called with: useTicketsPresenter = [" + target + "]");
        netComponent.inject(target);
    }
    public static void inject(UseTicketsPresenterNew target) {
        netComponent.inject(target);
    }

}
