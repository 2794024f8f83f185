/*
 * Gson fills the fields by their serialized names. Only data and errors have getters, so
 * serverTime is seen only in toString.
 */
package co.tallato.sdk.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of every account-adapter call and of the form assets: {"data", "errors", "server_time"}.
 */
public class Response {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Starts as an empty list, so an answer without "errors" reads as empty. An explicit JSON null
     * can still make it null.
     */
    @SerializedName("errors")
    @Expose
    private List<BMError> errors = new ArrayList<>();
    @SerializedName("server_time")
    @Expose
    private String serverTime;

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "Response{data=" + data + ", errors=" + errors + ", serverTime='" + serverTime + "'}";
    }
}
