/*
 * Holds one error as a code and a message. It is built directly, from one entry of an API "errors"
 * array, or back from a Parcel. The JSON constructor fills gaps from TallatoSDK.ResponseCode, so
 * an entry with neither key still yields API_ERROR with the SDK's text for it.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One error from the API or from the SDK itself: a numeric code and its message.
 */
public class BMError implements Parcelable {

    public static final Parcelable.Creator<BMError> CREATOR = new Parcelable.Creator<BMError>() {
        public BMError createFromParcel(Parcel in) {
            return new BMError(in);
        }

        public BMError[] newArray(int size) {
            return new BMError[size];
        }
    };

    private int code;
    private String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A missing "code" gives API_ERROR, a missing "message" the SDK's text for the code.
     */
    protected BMError(JSONObject jsonObject) {
        // optInt also accepts a numeric string such as "404"; a missing or non-numeric code gives
        // API_ERROR.
        this.code = jsonObject.optInt("code", TallatoSDK.ResponseCode.API_ERROR);
        // An explicit JSON null counts as missing, so the message never becomes the text "null"
        // that optString would return for it.
        this.message = jsonObject.has("message") && !jsonObject.isNull("message")
                ? jsonObject.optString("message")
                : TallatoSDK.ResponseCode.getResultMessage(this.code);
    }

    /**
     * Reads the code, then the message, in the order writeToParcel writes them.
     */
    protected BMError(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        return "BMError{code=" + code + ", message='" + message + "'}";
    }
}
