package co.tallato.upexpress.Login;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The exchange API's answer to a cookie: the access token in data, or the errors.
 */
public class CookiesForTokenResponseObject {

    private Data data;
    private List<JsonObject> errors;

    public Data getData() {
        return data;
    }

    public List<JsonObject> getErrors() {
        return errors;
    }

    public static class Data {

        @SerializedName("access_token")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
