/*
 * Gson body for registering this installation: the client id, the aii and osi identifiers, the app
 * version, the device model and OS, and the device's current time. The constructor sets every
 * field once, and there are no getters, so the object only serves to be serialized.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /device_app_installations, which registers this app installation and returns its
 * DAIU token.
 */
public class DaiuRequestObject {

    @Expose
    @SerializedName("client_id")
    private String clientId;
    @Expose
    @SerializedName("aii")
    private String aii;
    @Expose
    @SerializedName("osi")
    private String osi;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    @Expose
    @SerializedName("device_model")
    private String deviceModel;
    @Expose
    @SerializedName("device_os")
    private String deviceOs;
    @Expose
    @SerializedName("device_os_version")
    private String deviceOsVersion;
    /**
     * Expected in ApiUtility.API_DATE_FORMAT, which is how BmNetwork.obtainDaiuToken formats it.
     */
    @Expose
    @SerializedName("device_time")
    private String deviceTime;

    /**
     * Stores every argument as given, null included. By default Gson leaves null fields out of the
     * JSON.
     */
    public DaiuRequestObject(String clientId, String aii, String osi, String appVersion, String deviceModel,
                             String deviceOs, String deviceOsVersion, String deviceTime) {
        this.clientId = clientId;
        this.aii = aii;
        this.osi = osi;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.deviceOs = deviceOs;
        this.deviceOsVersion = deviceOsVersion;
        this.deviceTime = deviceTime;
    }
}
