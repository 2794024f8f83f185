package co.tallato.sdk.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One error of an account-adapter answer. The description is the fallback text when the message
 * is missing.
 */
public class BMError {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BMError{code=" + code + ", message='" + message + "', description='" + description + "'}";
    }
}
