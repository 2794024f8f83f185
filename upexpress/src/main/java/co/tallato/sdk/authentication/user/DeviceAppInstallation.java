package co.tallato.sdk.authentication.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The installation record the account adapter returns after PUT /device_app_installations/self.
 */
public class DeviceAppInstallation {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
