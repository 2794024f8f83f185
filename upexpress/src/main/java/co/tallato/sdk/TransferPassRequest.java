/*
 * Sends the transfer request for one pass and reports the outcome to a
 * TransferPassRequestListener. execute checks that the SDK is ready and a user is signed in,
 * builds the body, and hands it to JsonRestRequest with this object as the listener. The response
 * then arrives in onSuccessfulResponse or onErroneousResponse. On success, every pass the response
 * lists is saved to PassCacheDatabaseManager before the listener hears of it.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves a pass of the signed-in user to this device or to the cloud with PUT /passes/{uuid}
 * (oauth_token, destination "device" or "cloud", and device_app_installation_uuid for the device),
 * then keeps the moved pass in the cache, so the next pass request lists it in its new place.
 */
public class TransferPassRequest implements JsonRestRequestListener {

    private final Activity activity;
    private final TransferPassRequestListener callback;
    private final Pass pass;
    private final boolean toDevice;

    public interface TransferPassRequestListener {
        void onTransferPassRequestSuccess();

        void onTransferPassRequestError(BMErrors errors);
    }

    public TransferPassRequest(Activity activity, TransferPassRequestListener callback, Pass pass, boolean toDevice) {
        this.activity = activity;
        this.callback = callback;
        this.pass = pass;
        this.toDevice = toDevice;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            // Not initialized takes precedence over not signed in: with neither, the code is
            // SDK_NOT_INITIALIZED, and initialized but signed out gives NOT_AUTHENTICATED. The
            // error is delivered at once, within execute, and no request is made.
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onTransferPassRequestError(errors);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            body.put("destination", toDevice ? "device" : "cloud");
            if (toDevice) {
                // Only a move to the device names the target installation; a move to the cloud
                // omits the key.
                body.put("device_app_installation_uuid", TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
            }
            new JsonRestRequest(activity, null, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                    .put(TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + ApiUtility.urlEncode(pass.getUuid()), body);
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onTransferPassRequestError(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        try {
            for (Pass moved : Pass.createListFromJson(response)) {
                // createListFromJson runs in full before the first save, so a JSONException from
                // it saves nothing and is reported as INVALID_API_RESPONSE.
                PassCacheDatabaseManager.getInstance(activity).save(moved);
            }
            callback.onTransferPassRequestSuccess();
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.INVALID_API_RESPONSE,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.INVALID_API_RESPONSE)));
            callback.onTransferPassRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        BMErrors errors = new BMErrors(response);
        // When handleSpecialErrors returns true, the listener is not called, so callers must not
        // wait on a callback in that case.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onTransferPassRequestError(errors);
        }
    }
}
