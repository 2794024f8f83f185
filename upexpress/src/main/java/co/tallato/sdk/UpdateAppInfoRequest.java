/*
 * Collects this installation's identifiers, app version and device details into one JSON body,
 * sends it through JsonRestRequest and reports the result to an UpdateAppInfoRequestListener. The
 * preconditions are checked first and fail straight to the listener without a request. A JSON
 * error while building the body also goes to the listener, as UNEXPECTED_ERROR.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Build;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the API server the app version and device details of this installation with PUT
 * /device_app_installations/self, identified by the DAIU token (and the user's token when signed
 * in). Without a DAIU token the installation is not registered yet and nothing is sent.
 */
public class UpdateAppInfoRequest implements JsonRestRequestListener {

    private final Context context;
    private final UpdateAppInfoRequestListener callback;
    private final String appVersion;

    public interface UpdateAppInfoRequestListener {
        void onUpdateAppInfoRequestSuccess();

        void onUpdateAppInfoRequestFailure(BMErrors errors);
    }

    public UpdateAppInfoRequest(Context context, UpdateAppInfoRequestListener callback, String appVersion) {
        this.context = context;
        this.callback = callback;
        this.appVersion = appVersion;
    }

    public void execute() {
        // Read before the initialization check; a null value here is one of the three conditions
        // below.
        String daiuToken = TallatoSDK.SDKUtility.getDaiuToken(context);
        if (!TallatoSDK.isInitialized() || daiuToken == null || !ApiUtility.internetIsAvailable(context)) {
            // Only the uninitialized case has its own code: a missing DAIU token and no network
            // both report NETWORK_NOT_AVAILABLE, e.g. initialized and online but with no token.
            int code = !TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED : TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onUpdateAppInfoRequestFailure(errors);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("device_app_installation_token", daiuToken);
            if (TallatoSDK.isLoggedIn()) {
                // The user's token is added only when signed in, so the same call works before
                // sign-in.
                body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            }
            body.put("client_id", TallatoSDK.SDKUtility.getClientId());
            body.put("aii", IdentifiersDatabaseManager.getInstance(context).getAttribute("aii"));
            body.put("osi", TallatoSDK.SDKUtility.getDeviceOsi());
            body.put("app_version", appVersion);
            body.put("device_model", Build.MODEL);
            body.put("device_os", "android");
            body.put("device_os_version", Build.VERSION.RELEASE);
            // The device's own clock at send time, in ApiUtility's date format.
            body.put("device_time", ApiUtility.getSFromCalendar(new GregorianCalendar()));
            new JsonRestRequest(context, this, false)
                    .put(TallatoSDK.SDKUtility.getBaseApiUrl() + "/device_app_installations/self", body);
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onUpdateAppInfoRequestFailure(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // The response body is not read; success carries no data to the listener.
        callback.onUpdateAppInfoRequestSuccess();
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // Unlike TransferPassRequest, no special-error handling runs here, so every API error
        // reaches the listener.
        callback.onUpdateAppInfoRequestFailure(new BMErrors(response));
    }
}
