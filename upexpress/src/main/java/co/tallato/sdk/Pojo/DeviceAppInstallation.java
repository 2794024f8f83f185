package co.tallato.sdk.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's record of this app installation, as sent with the user info and DAIU answers.
 */
public class DeviceAppInstallation {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
