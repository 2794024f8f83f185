/*
 * Gson model of the client token answer: the outer object holds only the data block, and the token
 * is read as getData().getBraintreeClientToken().
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET paypal_client_token: {"data": {"braintree_client_token"}}.
 */
public class PayPalTokenData {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        // Null when the answer lacked a data block, so check it before reading the token.
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("braintree_client_token")
        private String braintreeClientToken;

        public String getBraintreeClientToken() {
            return braintreeClientToken;
        }
    }
}
