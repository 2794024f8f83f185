/*
 * Holds the SDK's process-wide state: static host configuration plus a lazily created singleton
 * with the auth token, device id, app version, feature flags and cached user data.
 * `setupEnvironment` stores the host parameters. `initInBackground` then captures the static
 * `context`, loads the token, asset configs and device id, and sets the `initialized` flag; until
 * that flag is set, most getters return null or false. `doLogin` saves the token, runs two chained
 * network calls and broadcasts `LOGIN`, while `logout` cancels tracked requests and wipes the
 * local stores. The nested `SDKUtility` exposes the accessors, a callback registry for batch
 * pass-use sync, and the routing of special API errors to a dialog activity. `ResponseCode` maps
 * codes to messages.
 */
package co.tallato.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Pojo.V3Configuration;
import co.tallato.sdk.Serializers.CalendarSerializer;
import co.tallato.sdk.Serializers.TimezoneSerializer;
import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.user.DeviceAppInstallation;
import co.tallato.sdk.authentication.user.PutDeviceAppInstallations;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The TallatoSDK is an all-static class that initializes the
 * SDK with host-app-specific parameters, and provides functionality
 * and safe, private storage for user and authentication info.
 * Activities can then retrieve relevant info from a singleton
 * instance, which lives in memory as long as the host app lives.
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "unused"})
public final class TallatoSDK {

    // Action string of the local broadcast that `doLogin` sends once both login calls finish;
    // receivers filter on it.
    public static final String LOGIN = "LOGIN";
    // Extra key under which the `doLogin` broadcast carries the raw OAuth token.
    public static final String OAUTH_TOKEN = "OAUTH_TOKEN";
    private static String TAG = TallatoSDK.class.getSimpleName();

    // These six static values are set only by `setupEnvironment`. The singleton-backed getters for
    // URLs, client id and redirect still return null until `initInBackground` has marked the SDK
    // initialized.
    private static String organization_name;
    private static String organization;
    private static String client_id;
    private static String redirect_uri;
    private static String base_api_url;
    private static String base_account_url;

    // Feature flags read from `bmsdk.properties` in `initInBackground`; a flag is true only when
    // its property text is exactly "true". `alert_on_errors` starts true and can be changed
    // through `setAlertOnErrors`.
    private boolean qr_enabled, nfc_enabled,google_native_signin_enabled, alert_on_errors;
    // Set by `SDKUtility.setPassUseBatchSyncInProgress`; clearing it notifies the registered batch
    // callbacks. `initInBackground` resets it to false.
    private boolean pass_use_batch_sync_in_progress;

    private static boolean is_support_mutli_lang;
    // Only read and written through `setIsFirstTimeLogin` and `getFirstTimeLogin`; it is not
    // persisted and resets when the process restarts.
    private static boolean isFirstTimeLogin = false;
    // Only the leading "major.minor" digits of the package `versionName`, as extracted in
    // `initInBackground`.
    private String app_version;
    // Device identifier taken from the default UDID source or from OpenUDID, with the default
    // source used when OpenUDID yields null.
    private String device_osi;
    // In-memory copy of the token in `UserAccountDatabaseManager`; `isLoggedIn` is decided purely
    // by this being non-null.
    private String oauth_token;
    private String organization_uuid;

    // Becomes true only after `bmsdk.properties` has loaded and the device id is resolved; an
    // `IOException` before that point leaves it false.
    private boolean initialized = false;


    // Created once by `initInBackground` and kept for the life of the process; static methods
    // reach per-instance state only through it.
    private static TallatoSDK tallatoSdk;

    // `SPECIAL_ERRORS` is the request code used when `showDialogInNewActivity` starts the dialog
    // activity for a result.
    public static int SPECIAL_ERRORS = 420,ACTIVE_TILE = 151,USE_TICKETS =152;
    // Captured in `initInBackground` and used by most static methods for assets, preferences and
    // database managers; those methods need `initInBackground` to have run first.
    private static Context context;

    // Parsed from the `v3config.conf` asset; stays null if reading or parsing fails, and
    // `getV3Configuration` then retries the load on each call.
    private static V3Configuration v3Configuration;

    // Stores host parameters in static fields without touching the singleton, so it can run before
    // or after `initInBackground`. `is_Mutli_lang` is unboxed, so passing null throws a
    // `NullPointerException`.
    public static void setupEnvironment(String ORGANIZATION, String CLIENT_ID, String API_URL, String ACCOUNT_URL, String REDIRECT, Boolean is_Mutli_lang) {
        Log.e("SDK", ORGANIZATION);


        organization_name = ORGANIZATION;
        organization = ORGANIZATION;
        client_id = CLIENT_ID;
        base_api_url = API_URL;
        base_account_url = ACCOUNT_URL;
        redirect_uri = REDIRECT;
        is_support_mutli_lang = is_Mutli_lang;
        Log.d("SDK-2", organization_name);
    }

    // Requests registered through `addApiRequest` while initialized; `logout` cancels each
    // non-null entry.
    private ArrayList<ApiRequest> mPendingRequests;
    private AlertDialog mDeviceLostDialog;
    private AlertDialog mUpdateDialog;
    // Memory caches filled lazily from their databases by `getUserPhoto` and `getUserInfo`, and
    // cleared by `logout`.
    private UserPhoto userPhoto;
    private User user_info;

    // Reacts to every broadcast it is registered for by starting a batch send of stored pass uses.
    // It checks only that the singleton exists, not that initialization completed.
    public static class ConnectionChangeReceiver extends BroadcastReceiver {
        private String TAG = "ConnectionChangeReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            if (tallatoSdk != null) {
                new SendBatchPassUsesRequest(context).execute();
            }
        }
    }

    // Runs synchronously on the calling thread despite its name. It can block for about three
    // seconds in the OpenUDID retry loop and also does asset and database reads.
    public static void initInBackground(final Context context) throws UnsupportedEncodingException {

        CookieSyncManager.createInstance(context);
        // Stored before anything else because the later steps and many static helpers read
        // `TallatoSDK.context`.
        TallatoSDK.context = context;

        //initialize the openudid
        OpenUDID_manager.sync(context);

        // Reuses an existing singleton, so a second call refreshes its fields in place instead of
        // replacing it.
        if (tallatoSdk == null) {
            tallatoSdk = new TallatoSDK();
        }


        // A failed token read is treated as logged out, since `isLoggedIn` checks only for a
        // non-null token.
        try {
            tallatoSdk.oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        } catch (Exception e) {
            Log.e("SDK", "failed to get auth token from db");
            e.printStackTrace();
            tallatoSdk.oauth_token = null;
        }


        // The flag and the pending list are reset on every call; any requests tracked before a
        // repeat call are no longer reachable for cancellation.
        tallatoSdk.pass_use_batch_sync_in_progress = false;

        tallatoSdk.mPendingRequests = new ArrayList<>();


        // Seeds the last access time with the current moment the first time, so
        // `getLastAccessTime` returns a value after initialization.
        Calendar last_access_time = UserAccountDatabaseManager.getInstance(context).getLastAccessTime();
        if (last_access_time == null) {

            UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(new GregorianCalendar());

        }

        // Any failure here is swallowed and leaves `v3Configuration` null; `getV3Configuration`
        // retries the load later.
        try {
            InputStream v3In = context.getAssets().open("v3config.conf");
            v3Configuration = new Gson().fromJson(streamToString(v3In), V3Configuration.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing or unreadable `bmsdk.properties` jumps to the `IOException` handler below,
        // skipping everything up to and including `initialized = true`.
        try {
            InputStream in = context.getAssets().open("bmsdk.properties");
            Properties properties = new Properties();
            properties.load(in);
            in.close();

            // The comparison is exact and case-sensitive: "true" enables a flag, while "TRUE",
            // "yes" or an absent key disable it.
            tallatoSdk.qr_enabled = properties.getProperty("sdk_qr_enabled") != null && properties.getProperty("sdk_qr_enabled").equals("true");
            tallatoSdk.nfc_enabled = properties.getProperty("sdk_nfc_enabled") != null && properties.getProperty("sdk_nfc_enabled").equals("true");
            tallatoSdk.google_native_signin_enabled = properties.getProperty("google_native_signin_enabled") != null && properties.getProperty("google_native_signin_enabled").equals("true");
            tallatoSdk.organization_uuid = properties.getProperty("sdk_organization_uuid");


            tallatoSdk.alert_on_errors = true;

            //Handle UDIDs
            if (TallatoUDID.getInstance(context).isDefaultUDIDSource()) {
                tallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
            } else {
                //initialize the openudid, retrying up to three times
                int counter = 0;

                // Tries up to three extra syncs, sleeping one second after each, so the wait is at
                // most about three seconds before falling back.
                while (!OpenUDID_manager.isInitialized() && counter < 3) {
                    OpenUDID_manager.sync(context);
                    SystemClock.sleep(1000);
                    counter++;
                }
                tallatoSdk.device_osi = OpenUDID_manager.getOpenUDID();

                // When OpenUDID is still unavailable, the default UDID is used and made the
                // default source, so later launches take the first branch directly.
                if (tallatoSdk.device_osi == null) {
                    tallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
                    TallatoUDID.getInstance(context).setDefaultUDIDSource(context, true);
                }
            }

            // Set before the version check below, so a `versionName` that fails the pattern throws
            // out of this method while the SDK already reports itself initialized.
            tallatoSdk.initialized = true;


            //check for new app version:
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // The last seen app version is stored under "<package>.version" in the package-named
            // preferences file. `updateAppInstallationId` writes the same key.
            String PREF_VERSION_CODE_KEY = context.getPackageName() + ".version";
            final String last_version_name = prefs.getString(PREF_VERSION_CODE_KEY, null);

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Takes the first "digits.digits" run anywhere in `versionName`. For example,
            // "2.15.3-beta" gives "2.15" and "v1.2" gives "1.2", while "12" has no match and
            // throws.
            Pattern pattern = Pattern.compile("[0-9]+\\.[0-9]+");
            Matcher matches = pattern.matcher(pInfo.versionName);

            if (matches.find()) {
                tallatoSdk.app_version = matches.group();
            } else {
                throw new RuntimeException("Invalid format for versionName in build.gradle: " + pInfo.versionName + " versionName should begin: ab.xyz, e.g.: 1.234");
            }

            // Comparison is on the major.minor string only. A change from "2.15.1" to "2.15.4"
            // keeps "2.15" and sends no update.
            if (last_version_name == null || !tallatoSdk.app_version.equals(last_version_name)) { //app is new, or newly updated.
                // Both listener callbacks are empty, so the result of this request has no effect
                // here.
                new UpdateAppInfoRequest(context, new UpdateAppInfoRequest.UpdateAppInfoRequestListener() {
                    @Override
                    public void onUpdateAppInfoRequestSuccess() {

                    }

                    @Override
                    public void onUpdateAppInfoRequestFailure(BMErrors errors) {

                    }
                }, tallatoSdk.app_version).execute();
                // The new version is recorded as soon as the request is started, without waiting
                // for its result.
                prefs.edit().putString(PREF_VERSION_CODE_KEY, tallatoSdk.app_version).apply();
            }


        } catch (IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Shared builder that `getGson` registers the custom adapters on before creating a `Gson`.
    private static GsonBuilder gsonBuilder = new GsonBuilder();
    private static Gson gson = null;

    // Builds a `Gson` whose `Calendar` and `TimeZone` values, including subclasses such as
    // `GregorianCalendar`, go through the custom serializers. When the static `gson` is set, it is
    // returned instead.
    protected static Gson getGson() {

        if (gson == null) {
            Log.e("sdk", "gson ==null");
            gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new CalendarSerializer());
            gsonBuilder.registerTypeHierarchyAdapter(TimeZone.class, new TimezoneSerializer());
            return gsonBuilder.create();
        } else {
            return gson;
        }
    }

    /**
     * @deprecated Please use SDKUtility class.
     */

    @Deprecated
    protected static void saveAppInstallationId(String uuid) {
        // Writes synchronously with `commit` to the same "appinstalluuid" key that
        // `SDKUtility.saveDeviceAppInstallationUUID` uses, so the old and new methods share one
        // stored value.
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        prefs.edit().putString("appinstalluuid", uuid).commit();
    }

    /**
     * @deprecated Please use SDKUtility class.
     */
    @Deprecated
    public static String getAppInstallationId() {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        // Returns "" when no id has been saved yet.
        return prefs.getString("appinstalluuid", "");
    }

    public static void setIsFirstTimeLogin(boolean setValue) {
        isFirstTimeLogin = setValue;
    }

    public static boolean getFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    /**
     * @deprecated Please use SDKUtility class.
     */
    @Deprecated
    protected static int getDbVersion() {
        // -1 marks failure. An `IOException` leaves it at -1 and ends in the `RuntimeException`,
        // while a missing or non-numeric `db_version` throws `NumberFormatException` from
        // `parseInt` directly.
        int v = -1;
        try {
            InputStream in = context.getAssets().open("bmsdk.properties");
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            v = Integer.parseInt(properties.getProperty("db_version"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (v == -1) {
            throw new RuntimeException("Database version is not a valid number");
        }

        return v;
    }

    /**
     * @deprecated Please use SDKUtility class.
     */
    @Deprecated
    public static String getSdkVersion(Context ctx) {

        return ctx.getResources().getString(R.string.sdk_version);
    }

    public static boolean isInitialized() {
        // True only when the singleton exists and `initInBackground` got past loading the
        // properties and resolving the device id.
        return tallatoSdk != null && tallatoSdk.initialized;
    }

    // Returns whether the value was applied; before initialization nothing changes and false is
    // returned.
    public static boolean setAlertOnErrors(boolean value) {
        final boolean set;
        if (!isInitialized()) {
            set = false;
        } else {
            tallatoSdk.alert_on_errors = value;
            set = true;
        }
        return set;
    }


    private TallatoSDK() {
    }


    // Decided solely by the in-memory token; whether the server still accepts it is not checked.
    public static boolean isLoggedIn() {
        return isInitialized() && tallatoSdk.oauth_token != null;

    }

    // Silently ignored before initialization, so requests started earlier are never cancelled by
    // `logout`.
    protected static void addApiRequest(ApiRequest r) {
        if (isInitialized()) {
            tallatoSdk.mPendingRequests.add(r);
        }
    }

    protected static void removeApiRequest(ApiRequest r) {
        if (isInitialized()) {
            tallatoSdk.mPendingRequests.remove(r);
        }
    }


    /**
     * This function is from our "DeleteDatabaseRunnable" class. This function will delete all cached items.
     * This is called when a user logs out to ensure that no bmsdk data can "hang around" in persistent storage.
     *
     * @param context: Context variable
     */
    public static void logout(Context context) {
        // Does nothing unless a token is held. The token is cleared only after the database
        // deletions, so `isLoggedIn()` still passes true to the notification and tile managers
        // below.
        if (isInitialized() && isLoggedIn()) {
            //Cancel all network requests
            for (int i = 0; i < tallatoSdk.mPendingRequests.size(); i++) {
                if (tallatoSdk.mPendingRequests.get(i) != null) {
                    tallatoSdk.mPendingRequests.get(i).cancel();
                }

            }

            //From the DeleteDatabaseRunnable class
            PassCacheDatabaseManager.getInstance(context).deleteDb();
            NotificationsDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            TilesDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            UserInfoDatabaseManager.getInstance(context).deleteDb();
            UserPhotoDatabaseManager.getInstance(context).deleteDb();
            UserAccountDatabaseManager.getInstance(context).deleteAuthToken();


            tallatoSdk.oauth_token = null;
            tallatoSdk.userPhoto = null;
            tallatoSdk.user_info = null;
            // Also clears all WebView cookies, including any left by the OAuth login page.
            CookieManager.getInstance().removeAllCookie();
        }
    }

    /*
     * *
     * This function saves the "last access time", which should be called whenever a successful api
     * call has been made.
     * @parameter Context context: pass in your context.
     *
     * */
    public static boolean saveLastAccessTime(Context ctx, Calendar last_access_time) {
        // Returns the database manager's result for the insert or update.
        return UserAccountDatabaseManager.getInstance(ctx).insertOrUpdateLastAccessTime(last_access_time);
    }

    /*
    * This function gets the last time an api call was provided.
    * @parameter Context context: pass in your context.
    *
    * */
    public static Calendar getLastAccessTime(Context ctx) {
        return UserAccountDatabaseManager.getInstance(ctx).getLastAccessTime();
    }

    /*
    * This function gets the most recent notification for your application.
    * @parameter Context context: pass in your context.
    *
    * */
    public static Notification getNewestNotification(Context ctx) {
        // The logged-in state is passed to the manager, which receives false before initialization
        // or after logout.
        return NotificationsDatabaseManager.getInstance(ctx, isLoggedIn()).getNewestNotification();
    }

    public static ArrayList<Pass> getActivePasses(Context context, Calendar c) {
        return PassCacheDatabaseManager.getInstance(context).getActivePasses(c);
    }


    // Lines are joined without separators, so line breaks are dropped. This is harmless for JSON
    // but changes any multi-line string values, and the platform default charset decodes the
    // bytes.
    private static String streamToString(InputStream stream) throws IOException {
        String line;
        StringBuilder out = new StringBuilder("");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        reader.close();
        return out.toString();
    }


    //USER SPECIFIC API REQUESTS
    public static JsonObject wrapUserForLogin(String action, String username, String password) {
        JsonObject userJson;

        JSONObject currentUser = new JSONObject();
        try {
            currentUser.put("action", action);
            currentUser.put("client_id", SDKUtility.getClientId());
            currentUser.put("username", username);
            currentUser.put("password", password);
            currentUser.put("osi", SDKUtility.getDeviceOsi());


            String jsonified = currentUser.toString();

            JsonParser parser = new JsonParser();
            userJson = (JsonObject) parser.parse(jsonified);


        } catch (JSONException e) {
            // On a `JSONException` the partially built object is logged and null is returned, so
            // callers must handle a null body.
            Log.e("SDK", "error wrapping user: " + e.toString());
            Log.e("SDK", currentUser.toString());
            userJson = null;
        }


        return userJson;

    }


    // Each field and its confirmation are sent as given; any check that they match is left to the
    // server.
    public static JsonObject wrapUserForRegister(String action, String password, String password2,
                                                 String firstname, String lastname, String email, String email2) {

        JsonObject userJson;
        JSONObject currentUser = new JSONObject();
        try {
            currentUser.put("action", action);
            currentUser.put("client_id", SDKUtility.getClientId());
            currentUser.put("first_name", firstname);
            currentUser.put("last_name", lastname);
            currentUser.put("signup_email", email);
            currentUser.put("confirm_signup_email", email2);
            currentUser.put("set_password", password);
            currentUser.put("confirm_password", password2);
            currentUser.put("osi", SDKUtility.getDeviceOsi());

            String jsonified = currentUser.toString();

            JsonParser parser = new JsonParser();
            userJson = (JsonObject) parser.parse(jsonified);


        } catch (JSONException e) {
            Log.e("SDK", "error wrapping user: " + e.toString());
            Log.e("SDK", currentUser.toString());
            userJson = null;
        }


        return userJson;
    }

    // Returns null instead of a body when a `JSONException` occurs; the `client_id` rule of
    // `wrapUserForLogin` applies here too.
    public static JsonObject wrapUserForReset(String action, String email) {

        JsonObject userJson;
        JSONObject currentUser = new JSONObject();
        try {
            currentUser.put("action", action);
            currentUser.put("client_id", SDKUtility.getClientId());
            currentUser.put("forgot_email", email);

            String jsonified = currentUser.toString();

            JsonParser parser = new JsonParser();
            userJson = (JsonObject) parser.parse(jsonified);


        } catch (JSONException e) {
            Log.e("SDK", "Error creating jsonObject for password reset: " + e.toString());
            userJson = null;
        }

        return userJson;
    }

    /**
     * @deprecated Please use SDKUtility class.
     * Inserts a new DAIU token into the database. if the data is
     * already contained, it will be overwritten.
     *
     * @param daiu_token       DAIU token returned from the API
     * @param ctx           application context
     */
    @Deprecated
    protected static void insertNewDAIUToken(String daiu_token, Context ctx) {
        // Delegates to the same storage as `SDKUtility.insertNewDAIUToken`.
        UserDaiuDatabase.getInstance(ctx).insertOrUpdateDAIUToken(daiu_token);
    }

    /**
     * @deprecated Please use SDKUtility class.
     * Returns the stored DAIU token from the database.
     *
     * @param ctx application context
     * @return the stored DAIU token
     */
    @Deprecated
    public static String retrieveDaiuToken(Context ctx) {
        return UserDaiuDatabase.getInstance(ctx).getDAIUToken();
    }


    @TargetApi(19)
    public static Observable<co.tallato.sdk.authentication.model.Response> doLogin(@NonNull String oAuth) {
        Objects.requireNonNull(oAuth, "oAuth cannot be null");
        // Pass uses recorded under the previous session are sent before the token is replaced.
        new SendBatchPassUsesRequest(context).execute();
        NotificationsDatabaseManager.getInstance(context, false).deleteDb();
        // Saving has no effect before initialization; the requests below would then carry a null
        // `oauth_token`.
        SDKUtility.setAuthToken(context, oAuth);

        Observable<Response> updateAppInstallationId = updateAppInstallationId().subscribeOn(Schedulers.io());
        Observable<Response> updateUserInfo = updateUserInfoDatabase().subscribeOn(Schedulers.io());

        // `concat` subscribes to the user-info call only after the installation call completes.
        // `last()` keeps just the final `Response`, so subscribers and the `LOGIN` broadcast see
        // one emission after both succeed. An error in either call ends the chain.
        return Observable.concat(updateAppInstallationId, updateUserInfo)
                .subscribeOn(Schedulers.io())
                .last()
                .doOnNext(r -> {
                    Intent intent = new Intent(LOGIN);
                    intent.putExtra(OAUTH_TOKEN, oAuth);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }).doOnError(throwable -> Log.e(TAG, throwable.getMessage()));
    }


    // Registers this device and app install with the API. The token is read when the method is
    // called, not at subscription, and any stream error triggers a full `logout`.
    public static Observable<co.tallato.sdk.authentication.model.Response> updateAppInstallationId() {
        Observable<co.tallato.sdk.authentication.model.Response> observable;
        try {
            Map<String, String> query = new HashMap<>();
            query.put("oauth_token", SDKUtility.getAuthToken());

            PutDeviceAppInstallations putDeviceAppInstallations = new PutDeviceAppInstallations();
            putDeviceAppInstallations.setOauthToken(SDKUtility.getAuthToken());
            putDeviceAppInstallations.setAppVersion(tallatoSdk.app_version);
            putDeviceAppInstallations.setAii(IdentifiersDatabaseManager.getInstance(context).getAttribute("aii"));
            putDeviceAppInstallations.setOsi(TallatoUDID.getInstance(context).getUDID());
            putDeviceAppInstallations.setDeviceModel(Build.MODEL);
            putDeviceAppInstallations.setDeviceOs("android");
            putDeviceAppInstallations.setDeviceOsVersion(Build.VERSION.RELEASE);
            // Device time is formatted by `ApiUtility` and then URL-encoded as UTF-8; the
            // `UnsupportedEncodingException` branch yields an empty `Observable`.
            putDeviceAppInstallations.setDeviceTime(URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8"));

            observable = co.tallato.sdk.authentication.network.RestClient.get(false)
                    .putDeviceAppInstallation(putDeviceAppInstallations, query)
                    .compose(co.tallato.sdk.authentication.network.RestClient.errorTransformer())
                    .doOnNext(response -> {

                        // The installation UUID is saved only for an error-free response, but the
                        // app version below is recorded for any response that reaches `onNext`.
                        if (response.getErrors().isEmpty()) {
                            DeviceAppInstallation deviceAppInstallation = response.getData()
                                    .getDeviceAppInstallation();
                            SDKUtility.saveDeviceAppInstallationUUID(deviceAppInstallation.getUuid());
                        }

                        // Save the version of the app which is currently being used.
                        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String PREF_VERSION_CODE_KEY = context.getPackageName() + ".version";
                        prefs.edit().putString(PREF_VERSION_CODE_KEY, tallatoSdk.app_version).apply();

                    })
                    .doOnError(throwable -> {
                        Timber.e(throwable);
                        try {
                            // Any failure of this call, including a network error, logs the user
                            // out and deletes the local stores; exceptions from `logout` are only
                            // logged.
                            TallatoSDK.logout(context);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            observable = Observable.empty();
        }

        return observable;
    }


    // Fetches the current user and, for an error-free response, replaces both the stored record
    // and the memory cache. Responses that carry errors are passed on unchanged.
    public static Observable<co.tallato.sdk.authentication.model.Response> updateUserInfoDatabase() {

        Map<String, String> query = new HashMap<>();
        query.put("oauth_token", SDKUtility.getAuthToken());

        return co.tallato.sdk.authentication.network.RestClient.get(false)
                .getUser(query)
                .compose(co.tallato.sdk.authentication.network.RestClient.errorTransformer())
                .doOnNext(response -> {
                    if (response.getErrors().isEmpty()) {
                        User user = response.getData().getUser();
                        deleteAndSaveUser(user);
                        SDKUtility.setUserInfo(user);
                    }
                })
                .doOnError(throwable -> Log.e(TAG, throwable.getMessage()));
    }

    public static void deleteAndSaveUser(User user) {
        UserInfoDatabaseManager.getInstance(context).deleteAndSaveUser(user);
    }

    // Deletes most local stores like `logout` but keeps the user photo database and in-memory
    // state. `setContext` must be called before each run because the context is dropped
    // afterwards.
    private static class DeleteDatabaseRunnable implements Runnable {

        Context context;


        public void setContext(Context c) {
            context = c;
        }

        @Override
        public void run() {
            PassCacheDatabaseManager.getInstance(context).deleteDb();
            NotificationsDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            TilesDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            UserInfoDatabaseManager.getInstance(context).deleteDb();
            UserAccountDatabaseManager.getInstance(context).deleteAuthToken();
            context = null;
        }
    }

    public static class SDKUtility {

        /**
         * A synchronized list; iteration still locks it explicitly because compound traversal is
         * not covered by the wrapper. Adding the same callback twice registers it twice.
         */
        static final List<SendBatchPassUsesRequest.SendBatchPassCallback> sSendPassCallbacks = Collections.synchronizedList(new ArrayList<>());
        private static String TAG = SDKUtility.class.getSimpleName();

        public static void addSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                sSendPassCallbacks.add(callback);
            }
        }

        /**
         * Removes every entry equal to the given callback, so duplicates added twice all go in one
         * call.
         */
        public static void removeSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                Iterator<SendBatchPassUsesRequest.SendBatchPassCallback> i = sSendPassCallbacks.iterator();
                while (i.hasNext()) {
                    SendBatchPassUsesRequest.SendBatchPassCallback cb = i.next();
                    if (cb.equals(callback)) {
                        i.remove();
                    }
                }
            }
        }

        /**
         * Callbacks run on the calling thread while the list lock is held, so other threads
         * calling add or remove wait until all are notified. The callbacks are iterated from a
         * copy, so a callback that adds or removes a callback on this same thread does not
         * disturb the notification of the remaining callbacks.
         */
        public static void notifyBatchRequestFinished(){
            try{

                synchronized (sSendPassCallbacks){
                    Iterator<SendBatchPassUsesRequest.SendBatchPassCallback> it = new ArrayList<>(sSendPassCallbacks).iterator();
                while (it.hasNext()){
                    SendBatchPassUsesRequest.SendBatchPassCallback callback = it.next();
                    if (callback != null) {
                        Log.d(TAG, "notifyBatchRequestFinished: "+sSendPassCallbacks.size());
                        callback.onFinish();
                    }
                }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * The memory cache is replaced even before initialization, while the database save and the
         * true result happen only when initialized.
         */
        public static boolean setUserPhoto(UserPhoto user_photo) {
            tallatoSdk.userPhoto = user_photo;
            return isInitialized() && UserPhotoDatabaseManager.getInstance(context).save(user_photo);
        }

        /**
         * Loads from the database only when the cache is empty; a null from the database leaves
         * the cache empty, so the next call queries again.
         */
        public static UserPhoto getUserPhoto() {
            UserPhoto user_photo;
            if (!isInitialized()) {
                user_photo = null;
            } else if (tallatoSdk.userPhoto != null) {
                user_photo = tallatoSdk.userPhoto;
            } else {
                tallatoSdk.userPhoto = UserPhotoDatabaseManager.getInstance(context).getUserPhotoFromDB();
                user_photo = tallatoSdk.userPhoto;
            }

            return user_photo;
        }

        /**
         * Same lazy pattern as `getUserPhoto`: null before initialization, otherwise the cache or
         * a fresh database read.
         */
        public static User getUserInfo() {

            if (!isInitialized()) {
                return null;
            } else if (tallatoSdk.user_info != null) {
                return tallatoSdk.user_info;
            } else {
                tallatoSdk.user_info = UserInfoDatabaseManager.getInstance(context).getUserInfoFromDB();
                return tallatoSdk.user_info;
            }
        }

        /**
         * Updates only memory; `deleteAndSaveUser` is what persists a user.
         */
        public static void setUserInfo(User user) {
            if (isInitialized()) {
                tallatoSdk.user_info = user;
            }
        }


        protected static boolean getAlertOnErrors() {
            return !isInitialized() ? false : tallatoSdk.alert_on_errors;
        }

        protected static boolean getPassUseBatchSyncInProgress() {
            // Reports a sync as in progress when the SDK is not initialized.
            return !isInitialized() ? true : tallatoSdk.pass_use_batch_sync_in_progress;
        }

        /**
         * Only a change to false notifies the callbacks; calls before initialization change and
         * notify nothing.
         */
        protected static void setPassUseBatchSyncInProgress(boolean progress) {
            if (isInitialized()) {
                tallatoSdk.pass_use_batch_sync_in_progress = progress;
                if (!progress){
                    Log.d(TAG, "setPassUseBatchSyncInProgress: Finished");
                    SDKUtility.notifyBatchRequestFinished();
                }

            }
        }

        public static String getAppVersion() {
            return !isInitialized() ? null : tallatoSdk.app_version;
        }

        public static String getAuthToken() {
            return !isInitialized() ? null : tallatoSdk.oauth_token;
        }

        public static String getSdkVersion(Context ctx) {

            return ctx.getResources().getString(R.string.sdk_version);
        }

        /**
         * Same lookup as the deprecated outer `getDbVersion`, with the same -1 failure rule.
         */
        protected static int getDbVersion() {
            int v = -1;
            try {
                InputStream in = context.getAssets().open("bmsdk.properties");
                Properties properties = new Properties();
                properties.load(in);
                in.close();
                v = Integer.parseInt(properties.getProperty("db_version"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (v == -1) {
                throw new RuntimeException("Database version is not a valid number");
            }

            return v;
        }


        protected static void saveDeviceAppInstallationUUID(String uuid) {
            SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            // Uses `commit`, so the write is synchronous and finished before this method returns.
            prefs.edit().putString("appinstalluuid", uuid).commit();
        }

        public static String getDeviceAppInstallationUUID() {
            SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            // Returns "" when no installation UUID has been stored.
            return prefs.getString("appinstalluuid", "");
        }

        /**
         * This is a method to handle some special errors which come under "ResponseCode".
         * Only an out-of-date SDK is reported back as true.
         */

        public static boolean handleSpecialErrors(Context context, BMErrors errors) {
            // Starts false; only the out-of-date branch sets it true, so the other three special
            // codes still return false.
            boolean zIsSpecialError = false;
            String msg = "";
            // While the dialog activity is active, the errors are not inspected at all and false
            // is returned.
            boolean checkIfAlreadyDialogShowing = checkIfTheDialogIsAlreadyShowning();
            if (!checkIfAlreadyDialogShowing) {
                // Stops at the first special code in list order. For example, errors
                // [DEVICE_LOST_OR_STOLEN, SDK_VERSION_OUT_OF_DATE] open only the lost-device
                // dialog and return false.
                for (BMError bmError : errors.getErrors()) {
                    if (bmError.getCode() == ResponseCode.SDK_VERSION_OUT_OF_DATE) {

                        //Create a variable to store the error message
                        msg = bmError.getMessage();
                        //Set the flag to true(confirmation to the user that there was indeed an error)
                        zIsSpecialError = true;

                        //Ensure correct data
                        if (context != null) {
                            //Ensure correct data type
                            if (context instanceof Activity) {
                                //Redirect to the activity which displays the dialog
                                showDialogInNewActivity(context, 0, msg);
                            }
                        }

                        break;
                    } else if (bmError.getCode() == ResponseCode.DEVICE_LOST_OR_STOLEN) {

                        msg = bmError.getMessage();

                        if (context != null) {
                            if (context instanceof Activity) {
                                showDialogInNewActivity(context, 1, msg);
                            }
                        }

                        break;
                    } else if (bmError.getCode() == ResponseCode.TIME_INCONSISTENCY_DETECTED) {

                        msg = bmError.getMessage();

                        if (context != null) {
                            if (context instanceof Activity) {
                                showDialogInNewActivity(context, 2, msg);
                            }
                        }

                        break;
                    } else if (bmError.getCode() == ResponseCode.SESSION_HAS_EXPIRED) {

                        msg = bmError.getMessage();

                        if (context != null) {
                            if (context instanceof Activity) {
                                showDialogInNewActivity(context, 3, msg);

                            }
                        }

                        break;
                    } else {
                        // Non-special codes reset the flag and the loop moves on to the next
                        // error.
                        zIsSpecialError = false;
                    }
                }

            }
            return zIsSpecialError;
        }

        /**
         * Non-cancelable; pressing OK finishes the host, so the context must be an `Activity` or
         * the cast fails.
         */
        private static void showErrorDialog(Context context, String msg) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(R.string.dialog_error);
            builder.content(msg);
            builder.positiveText("OK");
            builder.cancelable(false);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ((Activity) context).finish();
                    dialog.cancel();
                }
            });
            builder.show();
        }

        /**
         * Types 0 to 3 are passed through unchanged. Any other value logs an error and still
         * starts the activity without a type extra. The context must be an `Activity` for
         * `startActivityForResult`.
         */
        private static void showDialogInNewActivity(Context context, int dialog, String errorMsg) {
            if (context != null) {
                Intent intent = new Intent(context, DialogActivity.class);
                intent.putExtra("EXTRA_KEY_DIALOG_MESSAGE", errorMsg);
                switch (dialog) {
                    case 0:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 0);
                        break;
                    case 1:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 1);
                        break;
                    case 2:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 2);
                        break;
                    case 3:
                        intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 3);
                        break;
                    default:
                        Log.e("SDK", "Invalid dialog type received");
                        break;
                }

                ((Activity) context).startActivityForResult(intent, SPECIAL_ERRORS);
            }
        }

        private static boolean checkIfTheDialogIsAlreadyShowning() {

            // Reads the static `active` flag kept by the dialog activity.
            return DialogActivity.active;
        }

        /**
         * Detects the same four codes as `handleSpecialErrors`, but shows nothing and ignores
         * whether a dialog is already open.
         */
        public static boolean checkIfTheErrorIsSpecialErrorOrNot(BMErrors errors) {
            boolean zIsErrorSpecial = false;
            for (BMError bmError : errors.getErrors()) {
                if (bmError.getCode() == ResponseCode.SDK_VERSION_OUT_OF_DATE
                        || bmError.getCode() == ResponseCode.DEVICE_LOST_OR_STOLEN
                        || bmError.getCode() == ResponseCode.TIME_INCONSISTENCY_DETECTED
                        || bmError.getCode() == ResponseCode.SESSION_HAS_EXPIRED
                        ) {
                    zIsErrorSpecial = true;
                    break;
                }
            }

            return zIsErrorSpecial;
        }

        /**
         * Returns false without touching storage when uninitialized or given null. Otherwise the
         * token is stored, read back into memory, and the notification and tile databases are
         * cleared. Failures while clearing them are only logged.
         */
        public static boolean setAuthToken(Context context, String oauth_token) {

            boolean result = false;
            if (isInitialized() && oauth_token != null) {

                UserAccountDatabaseManager db_manager = UserAccountDatabaseManager.getInstance(context);
                db_manager.insertOrUpdateAuthToken(oauth_token);
                tallatoSdk.oauth_token = db_manager.getAuthToken();


                Log.d("SDK ", "auth token stored: " + (tallatoSdk.oauth_token != null));


                try {
                    NotificationsDatabaseManager.getInstance(context, false).deleteDb();
                    TilesDatabaseManager.getInstance(context, false).deleteDb();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success means the value read back from the database equals the one given.
                result = tallatoSdk.oauth_token != null && tallatoSdk.oauth_token.equals(oauth_token);

            }

            return result;
        }

        public static String getBaseAccountUrl() {
            return !isInitialized() ? null : base_account_url;
        }

        public static String getBaseApiUrl() {
            return !isInitialized() ? null : base_api_url;
        }

        public static String getClientId() {
            return !isInitialized() ? null : client_id;
        }

        public static String getDeviceOsi() {
            return !isInitialized() ? null : tallatoSdk.device_osi;
        }

        /**
         * Concatenates the account URL with
         * "/oauth2/authorize?client_id=C&redirect_uri=R&response_type=token". `client_id` and
         * `redirect_uri` are inserted without URL-encoding, and the method returns null before
         * initialization.
         */
        public static String getLoginUrl() {
            String url;
            if (!isInitialized()) {
                url = null;
            } else {
                url = getBaseAccountUrl();
                url += "/oauth2/authorize";
                url += "?client_id=" + getClientId();
                url += "&redirect_uri=" + getRedirectUri();
                url += "&response_type=token";
            }

            return url;
        }

        public static String getRedirectUri() {
            return !isInitialized() ? null : redirect_uri;
        }

        /**
         * Unlike most getters here, this one and `is_support_mutli_lang` do not wait for
         * initialization; they return whatever `setupEnvironment` stored.
         */
        public static String getOrganization() {
            return organization;
        }

        public static boolean is_support_mutli_lang() {
            return is_support_mutli_lang;
        }

        public static String getOrganizationUuid() {
            return !isInitialized() ? null : tallatoSdk.organization_uuid;
        }

        public static boolean getNfcEnabled() {
            return !isInitialized() ? false : tallatoSdk.nfc_enabled;
        }

        public static boolean getGoogleNativeSigninEnabled() {
            return !isInitialized() ? false : tallatoSdk.google_native_signin_enabled;
        }

        protected static String getPassUuidFromToken(String passToken) {
            // Returns the text after the last slash. For example, "passes/abc/123" gives "123",
            // and a token with no slash gives the whole token, since `lastIndexOf` returns -1 and
            // -1 + 1 = 0.
            return passToken.substring(passToken.lastIndexOf("/") + 1);
        }

        /**
         * Inserts a new DAIU token into the database. if the data is
         * already contained, it will be overwritten.
         */
        protected static void insertNewDAIUToken(String daiu_response, Context ctx) {
            UserDaiuDatabase.getInstance(ctx).insertOrUpdateDAIUToken(daiu_response);
        }

        /**
         * Returns the stored DAIU token from the database.
         *
         * @param ctx application context
         * @return the stored DAIU token
         */
        public static String getDaiuToken(Context ctx) {
            return UserDaiuDatabase.getInstance(ctx).getDAIUToken();
        }


        /**
         * Loads lazily when the load in `initInBackground` failed or has not run. A failure is
         * only printed and leaves null, so a later call tries again.
         */
        public static V3Configuration getV3Configuration() {
            if (v3Configuration == null) {
                try {
                    InputStream v3In = context.getAssets().open("v3config.conf");
                    v3Configuration = new Gson().fromJson(streamToString(v3In), V3Configuration.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return v3Configuration;
        }

        /**
         * The passes are handed over through a static setter on the activity, not through the
         * `Intent`.
         */
        public static void displayTickets(Context context, ArrayList<Pass> passes){
            Intent intent= new Intent(context, V3_Activity.class);
            V3_Activity.setPasses(passes);
            context.startActivity(intent);
        }

    }


    // SDK-side codes sit in 100 to 127, `SUCCESS` is -1, and the other values are codes returned
    // by the API.
    public static class ResponseCode {
        public static final int SDK_NOT_INITIALIZED = 100;
        public static final int API_ERROR = 101;
        public static final int UNEXPECTED_ERROR = 102;
        public static final int UNABLE_TO_DISPLAY = 103;
        public static final int NO_PASS_SPECIFIED = 104;
        public static final int SUCCESS = -1;
        public static final int USER_CANCELLED = 105;
        public static final int NOT_AUTHENTICATED = 106;
        public static final int CONNECTION_NOT_AVAILABLE = 109;
        public static final int NETWORK_NOT_AVAILABLE = 107;
        public static final int ACCOUNT_COLLISION = 8000;
        public static final int ORDER_NOT_VALID = 108;
        public static final int PARAMETERS_INVALID = 110;
        public static final int EVENT_EXPIRED = 111;
        public static final int PASS_NOT_FOUND = 112;
        public static final int PASS_EXPIRED = 113;
        public static final int PASS_USES_GONE = 114;
        public static final int PASS_UNAVAILABLE = 115;
        public static final int PASS_NOT_STACKABLE = 116;
        public static final int INVALID_API_RESPONSE = 117;
        public static final int SDK_FEATURE_NOT_AVAILABLE = 118;
        public static final int NO_EVENT_SPECIFIED = 119;
        public static final int V3_DISPLAY_DURATION_EXPIRED = 120;
        public static final int PASS_REQUIRED_ENABLER_MISSING = 121;
        public static final int TIME_INCONSISTENCY_DETECTED = 122;
        public static final int PASS_ACTIVATION_RESTRICTION = 123;
        public static final int API_SYNC_REQUIRED = 124;
        public static final int LOW_CONNECTIVITY = 125;
        public static final int PASS_EVENTS_DO_NOT_MATCH = 126;
        public static final int PHOTO_STATUS_ERROR = 127;
        public static final int PASS_ACTIVATION_RESTRICTION_API = 50203;
        public static final int CARD_CVV_REQUIRED = 24001;
        public static final int CLIENT_NOT_FOUND = 50160;

        //ERROR CODES FROM THE API
        public static final int DEVICE_LOST_OR_STOLEN = 50011;
        public static final int SESSION_HAS_EXPIRED = 50020;
        public static final int PHOTO_STATUS_REJECTED = 50130;
        public static final int PASS_STATUS_SPOILED = 50047;
        //ENDS HERE
        public static final int SDK_VERSION_OUT_OF_DATE = 10000;


        /**
         * Unknown codes return "". `PHOTO_STATUS_REJECTED` and `PASS_STATUS_SPOILED` have no case
         * and also give "". The two activation-restriction codes share one message.
         */
        public static String getResultMessage(int resultCode) {
            String result;
            switch (resultCode) {
                case SUCCESS:
                    result = "Success!";
                    break;
                case SDK_NOT_INITIALIZED:
                    result = "The SDK has not yet been initialized. Please initialize before continuing.";
                    break;
                case API_ERROR:
                    result = "The API encountered an error while processing your request.";
                    break;
                case UNEXPECTED_ERROR:
                    result = "An unexpected error has occurred.";
                    break;
                case UNABLE_TO_DISPLAY:
                    result = "We were unable to display your pass. Please contact technical support.";
                    break;
                case NO_PASS_SPECIFIED:
                    result = "No pass was specified. Please select a pass and try again.";
                    break;
                case USER_CANCELLED:
                    result = "The user cancelled the request.";
                    break;
                case NOT_AUTHENTICATED:
                    result = "The current session is invalid. Please log in to continue.";
                    break;
                case CONNECTION_NOT_AVAILABLE:
                    result = "The connection you tried to make could not be made. Please try again later. If this problem persists, please ensure you are using the most recent version of the SDK.";
                    break;
                case NETWORK_NOT_AVAILABLE:
                    result = "A network connection is required for this task. Please check your connectivity and try again.";
                    break;
                case ACCOUNT_COLLISION:
                    result = "There was an account collision.";
                    break;
                case ORDER_NOT_VALID:
                    result = "The submitted order is not valid for processing.";
                    break;
                case PARAMETERS_INVALID:
                    result = "Parameters are invalid.";
                    break;
                case EVENT_EXPIRED:
                    result = "Selected event has expired.";
                    break;
                case PASS_NOT_FOUND:
                    result = "The selected pass(es) could not be found.";
                    break;
                case PASS_EXPIRED:
                    result = "A pass was expired.";
                    break;
                case PASS_USES_GONE:
                    result = "There were not any remaining uses available for a pass.";
                    break;
                case PASS_UNAVAILABLE:
                    result = "An attempt was made to activate a pass that is stored on another device.";
                    break;
                case PASS_NOT_STACKABLE:
                    result = "This pass can not be stacked with the selected PassStack.";
                    break;
                case INVALID_API_RESPONSE:
                    result = "The API returned an invalid response. Please contact technical support.";
                    break;
                case SDK_FEATURE_NOT_AVAILABLE:
                    result = "The requested feature of the SDK is still under development, and is not yet publicly available.";
                    break;
                case NO_EVENT_SPECIFIED:
                    result = "No event was specified. Please select an event and try again.";
                    break;
                case V3_DISPLAY_DURATION_EXPIRED:
                    result = "V3 display duration expired.";
                    break;
                case PASS_REQUIRED_ENABLER_MISSING:
                    result = "Pass group was missing a required enabler type.";
                    break;
                case TIME_INCONSISTENCY_DETECTED:
                    result = "Your device's clock is off.  Please set the time on your device to the current time and log back in.";
                    break;
                case PASS_ACTIVATION_RESTRICTION:
                case PASS_ACTIVATION_RESTRICTION_API:
                    result = "Due to time-based restrictions on this Pass, it cannot be activated at this time.";
                    break;
                case API_SYNC_REQUIRED:
                    result = "Online sync is required to make passes usable offline again";
                    break;
                case LOW_CONNECTIVITY:
                    result = "Connection was not strong enough for request.";
                    break;
                case PASS_EVENTS_DO_NOT_MATCH:
                    result = "These passes are for different events and can not be used concurrently.";
                    break;

                case SDK_VERSION_OUT_OF_DATE:
                    result = "SDK version is out of date";
                    break;

                case DEVICE_LOST_OR_STOLEN:
                    result = "Device was marked as lost or stolen.";
                    break;
                case SESSION_HAS_EXPIRED:
                    result = "Your session has expired. Please log back in.";
                    break;

                case PHOTO_STATUS_ERROR:
                    result = "The photo associated with the user account does not have an allowed status for the product";
                    break;
                case CLIENT_NOT_FOUND:
                    result = "Client no found";
                    break;
                case CARD_CVV_REQUIRED:
                    result = "Card requires CVV entry at each time of purchase.";
                    break;
                default:
                    result = "";
                    break;
            }
            return result;
        }


    }

    public enum Organization {Capital_Metro, MassDOT, NY_Waterway, South_Shore, TTC, UPE,OT}










}
