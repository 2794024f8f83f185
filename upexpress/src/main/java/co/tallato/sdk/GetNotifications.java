/*
 * Loads notifications for the logged-in user, or for the client when nobody is logged in, and
 * keeps a local database in step with the server. execute either reports an initialisation error,
 * fetches from the API when a connection is available, or reads the cached notifications from
 * NotificationsDatabaseManager when offline. On a server response, every returned notification is
 * saved and cached ones the server no longer lists are deleted. The survivors are then passed to
 * the listener. Both the online and offline paths pass the list through filterNotifications, which
 * applies the read status chosen at construction.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetNotifications {
    /**
     * Values for the status field; they select which notifications filterNotifications keeps.
     */
    public static final int ALL = 0;
    public static final int UNREAD = 1;
    public static final int READ = 2;

    private static final String TAG = GetNotifications.class
            .getSimpleName();

    private Context context;
    private API api;
    private int status;
    private Map<String, String> queryParameters;
    private GetNotificationsListener callback;

    public interface GetNotificationsListener {
        void onNext(ArrayList<Notification> notifications);
        void onError(BMErrors errors, Throwable throwable);

        void onComplete();
    }

    /**
     * status keeps its default of 0, which equals ALL, so every notification is passed to the
     * listener.
     */
    public GetNotifications(Context context, final GetNotificationsListener
            callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * status is expected to be ALL, UNREAD or READ. Any other value makes filterNotifications
     * return an empty list for non-null input.
     */
    public GetNotifications(Context context, final GetNotificationsListener
            callback, int status) {
        this.context = context;
        this.callback = callback;
        this.status = status;
    }

    public void execute(API api) {
        this.api = api;
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode
                    .SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode
                    .getResultMessage(TallatoSDK.ResponseCode
                            .SDK_NOT_INITIALIZED)));
            callback.onError(errors, new Throwable(errors.getErrors().get(0)
                    .getMessage()));
        } else if (ApiUtility.internetIsAvailable(this.context)) {
            getAllNotifications();
        } else {
            // When offline, no request is made and onComplete never follows. Only onNext fires,
            // with the filtered cache, and a null cache is passed through as null.
            ArrayList<Notification> returnedNotifications =
                    NotificationsDatabaseManager.getInstance
                    (this.context, TallatoSDK.isLoggedIn())
                    .getCachedNotificationsFromDB();
            ArrayList<Notification> requestedNotifications =
                    filterNotifications(returnedNotifications);
            this.callback.onNext(requestedNotifications);
        }
    }

    private void getAllNotifications() {
        // A logged-in user is identified by OAuth token; otherwise the request carries the client
        // id. The map is rebuilt on every call, so a login change between calls is picked up.
        if(TallatoSDK.isLoggedIn()){
            queryParameters = new HashMap<String, String>();
            queryParameters.put("oauth_token", TallatoSDK.SDKUtility
                    .getAuthToken());
        } else {
            queryParameters = new HashMap<String, String>();
            queryParameters.put("client_id", TallatoSDK.SDKUtility
                    .getClientId());
        }

        api.getNotifications(queryParameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error list is empty; handleSpecialErrors decides whether the
                        // listener is told about the failure.
                        BMErrors errors = new BMErrors();
                        if (!TallatoSDK.SDKUtility.handleSpecialErrors
                                (context, errors)) {
                            callback.onError(errors, e);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        BMErrors errors = new BMErrors();
                        try {
                            String responseString = responseBody.string();
                            JsonResponse response = new JsonResponse(responseString);
                            // Server-reported errors are forwarded, subject to
                            // handleSpecialErrors, but processing continues. The data object is
                            // still read, so the listener may get onError followed by onNext, or a
                            // second error from parsing.
                            if (response.getErrors().length() > 0) {
                                BMErrors returnErrors = new BMErrors(response);
                                if (!TallatoSDK.SDKUtility.handleSpecialErrors(context,
                                        returnErrors)) {
                                    callback.onError(returnErrors, new Throwable());
                                }
                            }
                            JSONObject data = response.getData();
                            handleNotifications(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK
                                            .ResponseCode.UNEXPECTED_ERROR)));
                            callback.onError(errors, new Throwable(errors.getErrors().get(0)
                                    .getMessage()));
                        }
                    }
                });
    }

    private void handleNotifications(JSONObject data) {
        try {
            // Saves each server notification and records its id; the set then decides which cached
            // rows survive. Example: the server returns ids a and b while the database held a and
            // c. After the saves the database holds a, b and c, so c is deleted and a and b are
            // returned.
            JSONArray notificationsArray = data.getJSONArray("notifications");
            HashSet<String> notificationIdsFromServer = new HashSet<>();
            for(int i = 0; i < notificationsArray.length(); i++) {
                Notification notification = new Notification(notificationsArray.getJSONObject(i));
                NotificationsDatabaseManager.getInstance(this.context,
                        TallatoSDK.isLoggedIn()).save(notification);
                notificationIdsFromServer.add(notification.getId());
            }
            // The list handed on is read back from the database after the saves, not taken from
            // the parsed objects, so it reflects what the store holds.
            ArrayList<Notification> allDbNotifications = NotificationsDatabaseManager
                    .getInstance(this.context, TallatoSDK.isLoggedIn())
                    .getCachedNotificationsFromDB();
            ArrayList<Notification> returnedNotifications = new ArrayList<>();
            for(Notification notification : allDbNotifications) {
                if(!notificationIdsFromServer.contains(notification.getId())) {
                    NotificationsDatabaseManager
                            .getInstance(this.context, TallatoSDK.isLoggedIn()).delete(notification);
                } else {
                    returnedNotifications.add(notification);
                }
            }
            ArrayList<Notification> requestedNotifications =
                    filterNotifications(returnedNotifications);
            this.callback.onNext(requestedNotifications);
        } catch (JSONException e) {
            // Any JSONException, including one thrown partway through the loop, is reported as
            // API_ERROR. Notifications saved before the failure stay in the database and no
            // deletions take place.
            BMErrors returnErrors = new BMErrors();
            BMError error = new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse notifications array.");
            returnErrors.add(error);
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(this.context,
                    returnErrors)) {
                this.callback.onError(returnErrors, new Throwable(returnErrors
                        .getErrors().get(0).getMessage()));
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns the input list itself for ALL, and a new list of matching items for UNREAD or READ.
     * null input gives null. Example: with status UNREAD and items whose read flags are false,
     * true, false, the result holds the first and third.
     */
    private ArrayList<Notification> filterNotifications(ArrayList<Notification>
                                                                allNotifications) {
        ArrayList<Notification> requestedNotifications;

        if(allNotifications == null) {
            requestedNotifications = null;
        } else {
            requestedNotifications = new ArrayList<>();
            if (this.status == ALL) {
                requestedNotifications = allNotifications;
            } else if (this.status == UNREAD) {
                for (Notification notification : allNotifications) {
                    if (!notification.getRead()) {
                        requestedNotifications.add(notification);
                    }
                }
            } else if (this.status == READ) {
                for (Notification notification : allNotifications) {
                    if (notification.getRead() == true) {
                        requestedNotifications.add(notification);
                    }
                }
            }
        }
        return requestedNotifications;
    }
}
