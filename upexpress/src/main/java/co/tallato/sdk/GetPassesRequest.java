package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads the signed-in user's passes. The passes saved to this device come first, from the cache,
 * through onGetPassesRequestLocalPasses. Online, GET /passes then refreshes the cache and the
 * other passes (kept in the cloud, or locked to another device) come through
 * onGetPassesRequestSuccess. Offline, the local passes are the only answer.
 */
public class GetPassesRequest implements JsonRestRequestListener, ApiRequest {

    private final Activity activity;
    private final GetPassesRequestListener callback;
    private final String loadingMessage;
    private boolean cancelled = false;

    public interface GetPassesRequestListener {
        void onGetPassesRequestSuccess(Passes passes);

        void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses);

        void onGetPassesRequestError(BMErrors errors);
    }

    /**
     * @param loadingMessage text of the progress dialog while the request runs; null for none
     */
    public GetPassesRequest(Activity activity, GetPassesRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onGetPassesRequestError(errors);
            return;
        }

        callback.onGetPassesRequestLocalPasses(PassCacheDatabaseManager.getInstance(activity).getLocalPasses());

        if (ApiUtility.internetIsAvailable(activity)) {
            TallatoSDK.addApiRequest(this);
            new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                    .get(TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes?oauth_token=" + ApiUtility.urlEncode(TallatoSDK.SDKUtility.getAuthToken()));
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        if (cancelled) {
            return;
        }
        try {
            TallatoSDK.saveLastAccessTime(activity, new java.util.GregorianCalendar());
            Passes allPasses = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithDBClear(response);
            // The passes saved to this device were already handed over as the local passes.
            ArrayList<Pass> otherPasses = new ArrayList<>();
            for (Pass pass : allPasses.getPasses()) {
                if (!pass.isStoredOnThisDevice()) {
                    otherPasses.add(pass);
                }
            }
            callback.onGetPassesRequestSuccess(new Passes(otherPasses, allPasses.getLockedPasses()));
        } catch (JSONException | IOException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.INVALID_API_RESPONSE,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.INVALID_API_RESPONSE)));
            callback.onGetPassesRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        if (cancelled) {
            return;
        }
        BMErrors errors = new BMErrors(response);
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetPassesRequestError(errors);
        }
    }
}
