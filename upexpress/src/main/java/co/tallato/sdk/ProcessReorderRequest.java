/*
 * Rebuilds a past order from its receipt and posts it as a new order. execute groups the receipt's
 * items into product lines, copies each payment's card or PayPal type and amount, and sends an
 * order with fixed flags; the response handlers then follow the same cancel, cache and listener
 * steps as a new order, using the shared pass parsing of ProcessOrderRequest.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a past order again with POST /orders: the same products, quantities and attributes, paid
 * the same way. The passes go to the cloud. A null trace number gets a new one.
 */
public class ProcessReorderRequest implements JsonRestRequestListener, ApiRequest {

    private final Activity activity;
    private final ProcessReorderRequestListener callback;
    private final String loadingMessage;
    private final Receipt receipt;
    private final String traceNumber;
    /**
     * Set by cancel; it only makes the response handlers skip the cache and the listener.
     */
    private boolean cancelled = false;

    public interface ProcessReorderRequestListener {
        void onProcessReorderRequestSuccess(Passes passes);

        void onProcessReorderRequestError(BMErrors errors);
    }

    public ProcessReorderRequest(Activity activity, ProcessReorderRequestListener callback, String loadingMessage,
                                 Receipt receipt, String traceNumber) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.receipt = receipt;
        // Fixed at construction, so every execute on this object sends the same trace number.
        this.traceNumber = traceNumber != null ? traceNumber : UUID.randomUUID().toString();
    }

    public void execute() {
        if (!TallatoSDK.isInitialized() || !TallatoSDK.isLoggedIn()) {
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            fail(code);
            return;
        }
        try {
            // Each order item is one ticket, so the items are counted per product and attributes.
            LinkedHashMap<List<Object>, Integer> quantities = new LinkedHashMap<>();
            LinkedHashMap<List<Object>, Product> products = new LinkedHashMap<>();
            for (OrderItem orderItem : receipt.getOrderItems()) {
                // List keys compare by element equals, so items join only when both uuid and
                // attributes are equal: three items of one product with equal attributes become
                // one line of quantity 3.
                List<Object> key = Arrays.<Object>asList(orderItem.getProduct().getUuid(), orderItem.getProduct().getAttributes());
                Integer quantity = quantities.get(key);
                quantities.put(key, quantity == null ? 1 : quantity + 1);
                // The product kept for a key is the last one seen; it only supplies the uuid and
                // attributes, which match across the key.
                products.put(key, orderItem.getProduct());
            }
            JSONArray items = new JSONArray();
            // LinkedHashMap keeps the order in which each line first appeared on the receipt.
            for (Map.Entry<List<Object>, Integer> entry : quantities.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("product_uuid", products.get(entry.getKey()).getUuid());
                item.put("quantity", entry.getValue());
                item.put("attributes", new JSONObject(products.get(entry.getKey()).getAttributes()));
                items.put(item);
            }

            JSONArray payments = new JSONArray();
            for (Payment payment : receipt.getPayments()) {
                JSONObject jsonPayment = new JSONObject();
                // Only the exact card type "PAYPAL" is sent as a PayPal payment, with no device
                // data; every other payment reuses its stored card uuid, which is null when the
                // receipt had none.
                if ("PAYPAL".equals(payment.getCardType())) {
                    jsonPayment.put("type", "paypal");
                } else {
                    jsonPayment.put("card_uuid", payment.getCardUuid());
                }
                // Each payment repeats its original amount in cents, so the charge is split across
                // the same methods as before.
                jsonPayment.put("amount", payment.getAmount());
                payments.put(jsonPayment);
            }

            JSONObject body = new JSONObject();
            body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            body.put("trace_number", traceNumber);
            // Unlike a new order, these values are fixed: process and fulfill_digital_passes are
            // true and the passes go to the cloud.
            body.put("process", true);
            body.put("fulfill_digital_passes", true);
            body.put("destination", "cloud");
            body.put("save_to_device", false);
            body.put("items", items);
            body.put("payments", payments);

            // Registered just before posting; both response handlers remove it, even after cancel.
            TallatoSDK.addApiRequest(this);
            new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors())
                    .post(TallatoSDK.SDKUtility.getBaseApiUrl() + "/orders", body);
        } catch (JSONException e) {
            fail(TallatoSDK.ResponseCode.ORDER_NOT_VALID);
        }
    }

    private void fail(int code) {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
        callback.onProcessReorderRequestError(errors);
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
            Passes passes = ProcessOrderRequest.parseIssuedPasses(response);
            // Passes are added to the cache without clearing it, the same as for a new order.
            PassCacheDatabaseManager.getInstance(activity).save(passes);
            TallatoSDK.saveLastAccessTime(activity, new GregorianCalendar());
            callback.onProcessReorderRequestSuccess(passes);
        } catch (JSONException e) {
            // A malformed pass list is reported as INVALID_API_RESPONSE, and nothing is cached.
            fail(TallatoSDK.ResponseCode.INVALID_API_RESPONSE);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        if (cancelled) {
            return;
        }
        BMErrors errors = new BMErrors(response);
        // Errors the SDK handles itself do not reach the listener.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onProcessReorderRequestError(errors);
        }
    }
}
