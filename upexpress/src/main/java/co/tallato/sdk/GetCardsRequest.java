/*
 * Checks the SDK state, sends one GET and turns the reply into either a list of cards or a
 * BMErrors, which goes to the listener once. The listener is the only output: execute returns
 * nothing. This class has no cancel and does not register with TallatoSDK.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The saved cards of the signed-in user, from GET /payment_methods, through JsonRestRequest. The
 * Rx version of the same call is GetCards.
 */
public class GetCardsRequest implements JsonRestRequestListener {

    private final Activity activity;
    private final GetCardsRequestListener callback;
    private final String loadingMessage;

    public interface GetCardsRequestListener {
        void onGetCardsRequestSuccess(ArrayList<Card> cards);

        void onGetCardsRequestError(BMErrors errors);
    }

    public GetCardsRequest(Activity activity, GetCardsRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            // Not initialized takes precedence over not signed in, so an uninitialized SDK reports
            // SDK_NOT_INITIALIZED even when no user is known.
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onGetCardsRequestError(errors);
            return;
        }
        // The token travels URL-encoded in the query string. The progress text and TallatoSDK's
        // alert flag are passed unchanged to JsonRestRequest.
        new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                .get(TallatoSDK.SDKUtility.getBaseApiUrl() + "/payment_methods?oauth_token=" + ApiUtility.urlEncode(TallatoSDK.SDKUtility.getAuthToken()));
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        try {
            callback.onGetCardsRequestSuccess(Card.createListFromJson(response));
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.INVALID_API_RESPONSE,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.INVALID_API_RESPONSE)));
            callback.onGetCardsRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        BMErrors errors = new BMErrors(response);
        // A true return means handleSpecialErrors has dealt with the error, and the listener then
        // gets no callback at all.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetCardsRequestError(errors);
        }
    }
}
