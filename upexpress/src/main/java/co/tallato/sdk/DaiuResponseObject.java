/*
 * Gson model of the reply that registers this app installation, with the server's uuid and token
 * for it two levels down under data.device_app_installation, beside a list of API errors. Callers
 * check getErrors() and then read getData().getDeviceAppInstallation(). Either of those is null
 * when its key is missing.
 */
package co.tallato.sdk;

import co.tallato.sdk.authentication.model.BMError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST /device_app_installations: {"data": {"device_app_installation": {"uuid", "token"}},
 * "errors"}.
 */
public class DaiuResponseObject {

    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * Starts empty, so a reply without an "errors" key leaves an empty list rather than null.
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
        @SerializedName("device_app_installation")
        private Installation deviceAppInstallation;

        public Installation getDeviceAppInstallation() {
            return deviceAppInstallation;
        }
    }

    public static class Installation {
        @Expose
        @SerializedName("uuid")
        private String uuid;
        @Expose
        @SerializedName("token")
        private String token;

        public String getUuid() {
            return uuid;
        }

        public String getToken() {
            return token;
        }
    }
}
