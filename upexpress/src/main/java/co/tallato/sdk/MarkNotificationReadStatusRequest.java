/*
 * Sends one PUT with a small JSON body and, only when it succeeds, updates the local copy of the
 * notification so the cache matches the server. The body identifies the caller by oauth token when
 * signed in and by client id otherwise. The same signed-in state later chooses which notifications
 * database receives the saved change.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks a notification read with PUT /notifications/{id} ({"read": true} and the user's
 * oauth_token, or the client_id when signed out), then marks it read in the cache too.
 */
public class MarkNotificationReadStatusRequest implements JsonRestRequestListener {

    private final Activity activity;
    private final MarkNotificationReadStatusRequestListener callback;
    private final Notification notification;

    public interface MarkNotificationReadStatusRequestListener {
        void onMarkNotificationReadStatusSuccess();

        void onMarkNotificationReadStatusError(BMErrors errors);
    }

    public MarkNotificationReadStatusRequest(Activity activity, MarkNotificationReadStatusRequestListener callback,
                                             Notification notification) {
        this.activity = activity;
        this.callback = callback;
        this.notification = notification;
    }

    public void execute() {
        // Only initialization is checked; unlike the card, pass and profile requests, this one
        // also runs for a signed-out user.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onMarkNotificationReadStatusError(errors);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            if (TallatoSDK.isLoggedIn()) {
                body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            } else {
                body.put("client_id", TallatoSDK.SDKUtility.getClientId());
            }
            body.put("read", true);
            // No loading text is given and the alert flag is false, so no progress dialog is
            // requested.
            new JsonRestRequest(activity, null, this, false)
                    .put(TallatoSDK.SDKUtility.getBaseApiUrl() + "/notifications/" + notification.getId(), body);
        } catch (JSONException e) {
            // A failure while building the body is reported as UNEXPECTED_ERROR, and nothing is
            // sent.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onMarkNotificationReadStatusError(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // The Notification object passed in is itself changed, so the caller's copy also reads as
        // read.
        notification.setRead(true);
        // isLoggedIn is read again when the reply arrives; if the user signed in or out in the
        // meantime, the save goes to the database for the new state.
        NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).save(notification);
        callback.onMarkNotificationReadStatusSuccess();
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        BMErrors errors = new BMErrors(response);
        // A true return means the special error was handled there, and the listener gets no
        // callback.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onMarkNotificationReadStatusError(errors);
        }
    }
}
