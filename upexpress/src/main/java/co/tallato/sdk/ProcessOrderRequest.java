/*
 * Sends a new order and reports the issued passes to a listener. execute checks that the SDK is
 * initialized and a user is logged in, builds the body from the order (and from the given card or
 * PayPal data), rejects an empty order locally, registers itself with the SDK and posts. The
 * response handlers unregister it, then do nothing if cancel was called; on success the passes are
 * split into usable and locked, cached, the access time saved and the listener called.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places an order with POST /orders and hands back the passes it issued, which are also cached.
 * The body holds oauth_token, trace_number, process, fulfill_digital_passes, destination,
 * save_to_device (with device_app_installation_uuid when true), items and payments. A PayPal
 * order pays the whole amount with the Braintree device data instead of a card.
 */
public class ProcessOrderRequest implements JsonRestRequestListener, ApiRequest {

    private final Activity activity;
    private final ProcessOrderRequestListener callback;
    private final String loadingMessage;
    private final Order order;
    private final Card card;
    private final String payPalDeviceData;
    private final boolean isPayPal;
    /**
     * Set by cancel, which only silences the response handlers below; the posted call itself still
     * runs.
     */
    private boolean cancelled = false;

    public interface ProcessOrderRequestListener {
        void onProcessOrderRequestSuccess(Passes passes);

        void onProcessOrderRequestError(BMErrors errors);
    }

    /**
     * The order must already carry its payment cards.
     */
    public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback, String loadingMessage, Order order) {
        this(activity, callback, loadingMessage, order, null, null, false);
    }

    /**
     * @param card             a card to pay the whole amount with, or null to use the order's cards
     * @param payPalDeviceData Braintree device data, used when isPayPal is true
     */
    public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback, String loadingMessage, Order order,
                               Card card, String payPalDeviceData, boolean isPayPal) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.order = order;
        this.card = card;
        this.payPalDeviceData = payPalDeviceData;
        this.isPayPal = isPayPal;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            // Initialization is checked first, so an SDK that is not initialized reports
            // SDK_NOT_INITIALIZED whether or not a user is logged in.
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            fail(code);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            body.put("trace_number", order.getTraceNumber());
            body.put("process", order.getProcess());
            body.put("fulfill_digital_passes", order.getFulfillDigitalPasses());
            // Any destination other than exactly "device", null included, is sent as cloud, and
            // only device orders carry the installation uuid.
            boolean saveToDevice = "device".equals(order.getDestination());
            body.put("destination", saveToDevice ? "device" : "cloud");
            body.put("save_to_device", saveToDevice);
            if (saveToDevice) {
                body.put("device_app_installation_uuid", TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
            }
            body.put("items", order.getItemsJson());
            // Building payments can rewrite the order's cards when a card was given, so the order
            // stays changed even if the checks below fail.
            body.put("payments", getPaymentsJson());

            // A PayPal order always yields exactly one payment, so for it only a zero product
            // quantity is rejected here.
            if (order.getQuantityForAllProducts() == 0 || body.getJSONArray("payments").length() == 0) {
                fail(TallatoSDK.ResponseCode.ORDER_NOT_VALID);
                return;
            }

            // Registered only once the body is valid; both response handlers remove it again.
            TallatoSDK.addApiRequest(this);
            new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                    .post(TallatoSDK.SDKUtility.getBaseApiUrl() + "/orders", body);
        } catch (JSONException e) {
            fail(TallatoSDK.ResponseCode.ORDER_NOT_VALID);
        }
    }

    private JSONArray getPaymentsJson() throws JSONException {
        if (isPayPal) {
            JSONArray payments = new JSONArray();
            JSONObject payment = new JSONObject();
            payment.put("type", "paypal");
            payment.put("braintree_device_data", payPalDeviceData);
            payment.put("amount", order.getOrderAmount());
            payments.put(payment);
            return payments;
        }
        if (card != null) {
            // Clearing first lets the given card carry the whole amount alone: an order of 1500
            // cents split over two cards becomes one payment of 1500 on this card.
            order.clearPaymentCard();
            order.setAmountInCentsOnCard(order.getOrderAmount(), card);
        }
        return order.getPaymentsJson();
    }

    private void fail(int code) {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
        callback.onProcessOrderRequestError(errors);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Removed before the cancel check, so a cancelled request still leaves the SDK's list of
        // requests.
        TallatoSDK.removeApiRequest(this);
        if (cancelled) {
            return;
        }
        try {
            Passes passes = parseIssuedPasses(response);
            // Parsing comes first, so a bad pass list caches nothing; locked passes are stored
            // with the locked flag, and a pass already cached under the same uuid is replaced.
            PassCacheDatabaseManager.getInstance(activity).save(passes);
            TallatoSDK.saveLastAccessTime(activity, new GregorianCalendar());
            callback.onProcessOrderRequestSuccess(passes);
        } catch (JSONException e) {
            fail(TallatoSDK.ResponseCode.INVALID_API_RESPONSE);
        }
    }

    /**
     * The "passes" of an order answer, with those saved to another device apart.
     */
    static Passes parseIssuedPasses(JsonResponse response) throws JSONException {
        ArrayList<Pass> passes = new ArrayList<>();
        ArrayList<Pass> lockedPasses = new ArrayList<>();
        // Also used by ProcessReorderRequest; each pass goes to exactly one list, keeping its
        // order from the answer.
        for (Pass pass : Pass.createListFromJson(response)) {
            if (pass.isLockedToAnotherDevice()) {
                lockedPasses.add(pass);
            } else {
                passes.add(pass);
            }
        }
        return new Passes(passes, lockedPasses);
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        if (cancelled) {
            return;
        }
        BMErrors errors = new BMErrors(response);
        // Only errors the SDK does not handle itself reach the listener.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onProcessOrderRequestError(errors);
        }
    }
}
