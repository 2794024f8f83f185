/*
 * Wraps the API client in one shared instance and turns the outcome of each call into listener
 * callbacks. Card and notification calls are passed on to their own request classes. DAIU
 * registration, tiles and receipts subscribe to RxJava observables on the IO scheduler and observe
 * on the main thread, so their callbacks run there. Each of those three first checks SDK state and
 * reports a failure synchronously, without a network call. ApiObserver lets
 * TallatoSDK.SDKUtility.handleSpecialErrors claim some failures before the listener sees them.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's entry to the API server: cards, notifications, tiles, receipts and the registration
 * of this installation (DAIU). Results reach the listeners on the main thread.
 */
public class BmNetwork {

    /**
     * Created lazily by getInstance. Both getInstance overloads synchronize on the class, while
     * api() synchronizes on the instance.
     */
    private static BmNetwork instance;
    /**
     * Null until it is first needed unless an API is injected; api() then fills it from
     * RestClient.get().
     */
    private API api;

    /** What each listener here is told besides its result. */
    public interface ResultListener {
        /**
         * Called when a call fails. If the failure is an error inside a successful HTTP answer,
         * onComplete still follows, because the stream itself ends normally.
         */
        void onError(BMErrors bmErrors, Throwable e);

        void onComplete();
    }

    public interface ObtainDaiuTokenListener extends ResultListener {
        void onNext(boolean success);
    }

    public interface GetTilesListener extends ResultListener {
        void onNext(ArrayList<Tile> tiles);
    }

    public interface GetReceiptsListener extends ResultListener {
        void onNext(Receipts receipts);
    }

    /**
     * Hands the end of a call to its listener; errors the SDK handles itself (e.g. a signed-out
     * user) are not handed on.
     */
    private abstract static class ApiObserver<R> implements Observer<R> {
        private final Context context;
        private final ResultListener listener;

        ApiObserver(Context context, ResultListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onCompleted() {
            // Forwarded for every stream that ends normally, including one whose onNext has
            // already reported an error.
            listener.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Transport and HTTP failures arrive here; errorsOf turns them into BMErrors before
            // the special-error check. RxJava does not call onCompleted after this.
            fail(errorsOf(e), e);
        }

        void fail(BMErrors errors, Throwable e) {
            // When handleSpecialErrors returns true, the listener hears nothing of this failure,
            // although onComplete may still follow.
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors)) {
                listener.onError(errors, e);
            }
        }

        void invalid(Throwable e) {
            // A body that cannot be read or parsed skips the special-error check and reports
            // INVALID_API_RESPONSE straight to the listener.
            listener.onError(errorsOf(TallatoSDK.ResponseCode.INVALID_API_RESPONSE), e);
        }
    }

    /** An answer in the API's JSON envelope: its errors, or its data for {@link #onData}. */
    private abstract static class JsonObserver extends ApiObserver<ResponseBody> {

        JsonObserver(Context context, ResultListener listener) {
            super(context, listener);
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            try {
                JsonResponse response = new JsonResponse(responseBody.string());
                // Any entry in "errors" fails the call, even when "data" is present. Text that is
                // not a JSON object also fails here, through the single code-0 error that
                // JsonResponse adds, not through invalid.
                if (response.getErrors().length() > 0) {
                    BMErrors errors = new BMErrors(response);
                    fail(errors, new Throwable(errors.getErrors().get(0).getMessage()));
                    return;
                }
                onData(response);
            } catch (IOException | JSONException e) {
                invalid(e);
            }
        }

        /**
         * Called only when the envelope has no errors. A required key that is missing should throw
         * JSONException, so that the call reports INVALID_API_RESPONSE.
         */
        abstract void onData(JsonResponse response) throws JSONException;
    }

    private BmNetwork(API api) {
        this.api = api;
    }

    /**
     * The shared instance. Its API client is built on first use, from the SDK's base API URL.
     */
    public static synchronized BmNetwork getInstance() {
        if (instance == null) {
            instance = new BmNetwork(null);
        }
        return instance;
    }

    /**
     * The shared instance, from now on talking through the given API.
     */
    public static synchronized BmNetwork getInstance(API api) {
        if (instance == null) {
            instance = new BmNetwork(api);
        } else {
            // Replaces the client on the existing instance, so every holder of the instance
            // switches to it. Passing null makes api() rebuild the client from RestClient on its
            // next use.
            instance.api = api;
        }
        return instance;
    }

    /**
     * Builds the client on first use. Every request method reaches the client through here, never
     * through the field directly.
     */
    private synchronized API api() {
        if (api == null) {
            api = RestClient.get();
        }
        return api;
    }

    public void getCards(Activity activity, GetCards.GetCardsListener listener) {
        new GetCards(activity, listener).execute(api());
    }

    /**
     * @param status GetNotifications.ALL, UNREAD or READ
     */
    public void getNotifications(int status, Activity activity, GetNotifications.GetNotificationsListener listener) {
        new GetNotifications(activity, listener, status).execute(api());
    }

    /**
     * Wraps one SDK code and the SDK's message for it in a one-entry list, e.g.
     * SDK_NOT_INITIALIZED with its text.
     */
    private static BMErrors errorsOf(int code) {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
        return errors;
    }

    /**
     * Converts the Gson error model of the DAIU answer into BMErrors; an entry without a message
     * uses its description instead.
     */
    private static BMErrors errorsOf(java.util.List<co.tallato.sdk.authentication.model.BMError> apiErrors) {
        BMErrors errors = new BMErrors();
        for (co.tallato.sdk.authentication.model.BMError apiError : apiErrors) {
            errors.add(new BMError(apiError.getCode(), apiError.getMessage() != null ? apiError.getMessage() : apiError.getDescription()));
        }
        return errors;
    }

    /**
     * An HTTP error answer keeps the API's own errors; anything else means no usable connection.
     */
    static BMErrors errorsOf(Throwable throwable) {
        // Only an HttpException carries an answer body, and its API errors are used when there is
        // at least one.
        if (throwable instanceof HttpException) {
            try {
                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                if (errorBody != null) {
                    // An error body that is not JSON yields JsonResponse's own code-0 error. A
                    // non-empty list is therefore returned here too, rather than
                    // CONNECTION_NOT_AVAILABLE.
                    BMErrors errors = new BMErrors(new JsonResponse(errorBody.string()));
                    if (!errors.getErrors().isEmpty()) {
                        return errors;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Everything else ends up here: a timeout, for example, or an HTTP error with no body, an
        // unreadable body or an empty "errors" array.
        return errorsOf(TallatoSDK.ResponseCode.CONNECTION_NOT_AVAILABLE);
    }

    /**
     * Registers this installation with POST /device_app_installations and stores the DAIU token it
     * returns (the installation's token, or its uuid when the server sends no token).
     */
    public void obtainDaiuToken(final Context context, final ObtainDaiuTokenListener listener) {
        // Fails synchronously on the caller's thread, without a network call and without the
        // special-error check.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = errorsOf(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
            listener.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }

        // The aii value comes from the identifiers database. The device time is the current moment
        // in API_DATE_FORMAT, in the device's default time zone.
        DaiuRequestObject requestObject = new DaiuRequestObject(
                TallatoSDK.SDKUtility.getClientId(),
                IdentifiersDatabaseManager.getInstance(context).getAttribute("aii"),
                TallatoSDK.SDKUtility.getDeviceOsi(),
                TallatoSDK.SDKUtility.getAppVersion(),
                Build.MODEL,
                "android",
                Build.VERSION.RELEASE,
                ApiUtility.getSFromCalendar(new GregorianCalendar()));

        // Unlike the tiles and receipts calls, this one uses Gson models, so the observer receives
        // a DaiuResponseObject rather than the raw body.
        api().getDAIU(requestObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DaiuResponseObject>(context, listener) {
                    @Override
                    public void onNext(DaiuResponseObject response) {
                        // API errors go through fail, so the SDK can handle special errors itself.
                        // A missing installation object skips that check and reports
                        // INVALID_API_RESPONSE directly.
                        if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                            BMErrors errors = errorsOf(response.getErrors());
                            fail(errors, new Throwable(errors.getErrors().get(0).getMessage()));
                        } else if (response.getData() == null || response.getData().getDeviceAppInstallation() == null) {
                            BMErrors errors = errorsOf(TallatoSDK.ResponseCode.INVALID_API_RESPONSE);
                            listener.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
                        } else {
                            DaiuResponseObject.Installation installation = response.getData().getDeviceAppInstallation();
                            // The uuid takes the token's place when no token comes back; when
                            // present, the uuid is also saved on its own.
                            String token = installation.getToken() != null ? installation.getToken() : installation.getUuid();
                            TallatoSDK.SDKUtility.insertNewDAIUToken(token, context);
                            if (installation.getUuid() != null) {
                                TallatoSDK.SDKUtility.saveDeviceAppInstallationUUID(installation.getUuid());
                            }
                            // onNext is only ever called with true; failures go to onError.
                            listener.onNext(true);
                        }
                    }
                });
    }

    /**
     * GET /tiles for the user (or, signed out, for the client). The tiles are cached, and offline
     * the cached ones are handed over at once, followed by onComplete.
     */
    public void getTiles(final Context context, final GetTilesListener listener) {
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = errorsOf(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
            listener.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }
        // Read once and captured, so the cache used later matches the sign-in state at call time
        // even if the user signs in or out in the meantime.
        final boolean loggedIn = TallatoSDK.isLoggedIn();
        // When offline, no request is made and the cached tiles are handed over synchronously, on
        // the caller's thread.
        if (!ApiUtility.internetIsAvailable(context)) {
            listener.onNext(TilesDatabaseManager.getInstance(context, loggedIn).getCachedTiles());
            listener.onComplete();
            return;
        }

        Map<String, String> query = new HashMap<>();
        // When signed in, the tiles are fetched by oauth_token; otherwise they are fetched by
        // client_id.
        if (loggedIn) {
            query.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            query.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }

        api().getTiles(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObserver(context, listener) {
                    @Override
                    void onData(JsonResponse response) throws JSONException {
                        // A missing "tiles" array or an entry that is not an object throws
                        // JSONException. The call then reports INVALID_API_RESPONSE and leaves the
                        // cache unchanged.
                        JSONArray jsonTiles = response.getData().getJSONArray("tiles");
                        ArrayList<Tile> tiles = new ArrayList<>();
                        for (int i = 0; i < jsonTiles.length(); i++) {
                            tiles.add(new Tile(jsonTiles.getJSONObject(i)));
                        }
                        // The cache is written only after every tile has been built, and before
                        // the listener hears of them.
                        TilesDatabaseManager.getInstance(context, loggedIn).saveAll(tiles);
                        listener.onNext(tiles);
                    }
                });
    }

    /**
     * GET /orders: one page of the signed-in user's purchase history.
     */
    public void getReceipts(final Context context, int page, int perPage, final GetReceiptsListener listener) {
        if (!TallatoSDK.isLoggedIn()) {
            // A signed-out user gives NOT_AUTHENTICATED, unless the SDK is not initialized at all,
            // which gives SDK_NOT_INITIALIZED.
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = errorsOf(code);
            listener.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }

        Map<String, String> query = new HashMap<>();
        query.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        // page and perPage are sent as given; this method checks no range for them.
        query.put("page", String.valueOf(page));
        query.put("per_page", String.valueOf(perPage));

        api().getReceipts(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObserver(context, listener) {
                    @Override
                    void onData(JsonResponse response) throws JSONException {
                        // Receipts reads the envelope itself; a JSONException it throws is
                        // reported as INVALID_API_RESPONSE.
                        listener.onNext(new Receipts(response));
                    }
                });
    }
}
