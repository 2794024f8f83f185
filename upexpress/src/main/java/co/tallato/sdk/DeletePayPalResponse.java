/*
 * Gson model of the PayPal-account deletion reply, read as getData().isSuccess() once getErrors()
 * is empty.
 */
package co.tallato.sdk;

import co.tallato.sdk.authentication.model.BMError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of DELETE paypal_accounts/{token}: data.success tells whether the account was removed.
 */
public class DeletePayPalResponse {

    @Expose
    @SerializedName("data")
    private Data data;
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
        /**
         * This is a primitive, so a reply without "success" reads as false, the same as a failed
         * removal.
         */
        @Expose
        @SerializedName("success")
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
