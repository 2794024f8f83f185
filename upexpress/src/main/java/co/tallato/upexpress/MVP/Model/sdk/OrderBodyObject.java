/*
 * Mutable holder for the parts of an order request: an auth token, a trace number, three flags, an
 * array of Card payments and a JSONArray of items. The constructor fills the token from
 * TallatoSDK.SDKUtility.getAuthToken(), and callers set the rest through the setters. The fields
 * are package-private, so code in the same package can also read and write them directly.
 */
package co.tallato.upexpress.MVP.Model.sdk;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;

import org.json.JSONArray;

public class OrderBodyObject {

    String oauth_token;
    String trace_number;
    /**
     * The three flags start false and the payments and items start null until their setters are
     * called.
     */
    boolean save_to_device;
    boolean process;
    boolean fulfill_digital_passes;
    Card[] payments;
    JSONArray items;

    public OrderBodyObject() {
        // The token is read once here, so a token changed later in the SDK is not seen unless
        // setOauth_token is called again.
        setOauth_token(TallatoSDK.SDKUtility.getAuthToken());
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public String getTrace_number() {
        return trace_number;
    }

    public void setTrace_number(String trace_number) {
        this.trace_number = trace_number;
    }

    public boolean isSave_to_device() {
        return save_to_device;
    }

    public void setSave_to_device(boolean save_to_device) {
        this.save_to_device = save_to_device;
    }

    public boolean isProcess() {
        return process;
    }

    public void setProcess(boolean process) {
        this.process = process;
    }

    public boolean isFulfill_digital_passes() {
        return fulfill_digital_passes;
    }

    public void setFulfill_digital_passes(boolean fulfill_digital_passes) {
        this.fulfill_digital_passes = fulfill_digital_passes;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public Card[] getPayments() {
        return payments;
    }

    public void setPayments(Card[] payments) {
        this.payments = payments;
    }
}
