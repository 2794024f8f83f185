/*
 * Gson model of the answer to adding a PayPal account: the saved method's email, token and default
 * flag sit in a nested Data object, next to a list of API errors.
 */
package co.tallato.sdk;

import co.tallato.sdk.authentication.model.BMError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST paypal_accounts: the saved account under data.braintree_paypal_payment_method.
 */
public class AddPaypalAccountResponse {

    /**
     * Stays null when the answer has no "data" key, so getData may return null.
     */
    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * Starts as an empty list, so an answer without an "errors" key leaves an empty list rather
     * than null.
     */
    @Expose
    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static class Data {
        @Expose
        @SerializedName("braintree_paypal_payment_method")
        private PayPalPaymentMethod payPalPaymentMethod;

        public PayPalPaymentMethod getPayPalPaymentMethod() {
            return payPalPaymentMethod;
        }
    }

    public static class PayPalPaymentMethod {
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("token")
        private String token;
        /**
         * Read from the JSON key "default", which is a Java keyword and cannot be the field's
         * name; when the key is absent the field stays false.
         */
        @Expose
        @SerializedName("default")
        private boolean isDefault;

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
