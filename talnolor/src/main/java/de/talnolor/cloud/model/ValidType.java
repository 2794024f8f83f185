package de.talnolor.cloud.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a login as the cloud server reports it, with the result code of the app.
 */
public enum ValidType {

    @SerializedName("TRUE")
    TRUE(0),

    @SerializedName("OTHER_DEVICE")
    OTHER_DEVICE(500),

    @SerializedName("FALSE")
    FALSE(501);

    private final int code;

    ValidType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
