/*
 * Talks to the cloud service for login and logout. Each call builds a request object, and send
 * serializes it with Gson into one cloudInterface query parameter, gzips it if enabled, downloads
 * the reply through Cipher and parses it back into a CloudResult. Settings are read once in the
 * constructor, except the response renderer, which send reads on every call. Any failure along the
 * way becomes a null CloudResult, which login turns into FALSE and logout into status 0.
 */
package de.talnolor.cloud;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.SettingsBase;
import de.talnolor.cloud.result.LoginResult;
import de.talnolor.cloud.result.LogoutResult;
import de.talnolor.cloud.util.GzipUtils;
import de.talnolor.cloud.model.CloudRequest;
import de.talnolor.cloud.model.CloudResult;
import de.talnolor.cloud.model.LoginRequestData;
import de.talnolor.cloud.model.LogoutRequestData;
import de.talnolor.cloud.model.UserDto;
import de.talnolor.cloud.model.ValidType;
import de.talnolor.net.Cipher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ByteEncoder;
import de.talnolor.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Hashtable;

public class CloudClient {
    /**
     * Holds the last CloudClient constructed, because the constructor assigns it. A fallback
     * created by getInstance therefore also becomes the shared instance.
     */
    private static CloudClient instance;
    private static final String platform = "android " + android.os.Build.MANUFACTURER;
    private final String hash;
    private final String deviceId;
    // preferences
    private final String cloudHost;
    private final int interfaceVersion;
    private final String applicationName;
    /**
     * A value of 1 enables compression, and that same number is sent as the gzip URL parameter.
     * Any other value, including the default 0, leaves requests uncompressed.
     */
    private final int gzipState;
    private final boolean gzipEnabled;
    private Gson gson;
    private Hashtable<String, String> headers = null;
    private Context context = null;

    CloudClient(Context context, @NonNull String deviceId) {
        this.context = context;
        instance = this;

        // load settings
        SettingsBase pref = SettingsBase.getInstance();
        this.cloudHost = pref.getString("URL_CLOUD_HOST", null);
        this.gzipState = pref.getInt("URL_CLOUD_GZIP_STATE", 0);
        this.interfaceVersion = pref.getInt("URL_CLOUD_INTERFACE_VERSION", 0);
        this.applicationName = pref.getString("URL_CLOUD_APPLICATION_NAME", null);
        this.gzipEnabled = (this.gzipState == 1);
        this.hash = pref.getString("URL_CLOUD_HASH", null);
        this.deviceId = deviceId;

        // prepare headers
        this.headers = new Hashtable<>();
        this.headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        // prepare gson
        this.gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * Any exception, such as a null array or malformed JSON, yields null. Gson also returns null
     * for empty input, and the reader is closed in every case.
     */
    private CloudResult parseResponse(byte[] data) {
        CloudResult cloudResult = null;
        InputStreamReader reader = null;

        try {
            reader = new InputStreamReader(new ByteArrayInputStream(data), "UTF-8");
            cloudResult = gson.fromJson(reader, CloudResult.class);
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(reader);
        }

        return cloudResult;
    }

    /**
     * Returns null when the JSON is empty, when the download, decompression or parsing throws, or
     * when parseResponse gives null.
     */
    private CloudResult send(@NonNull CloudRequest request) {
        CloudResult cloudResult = null;
        String json = gson.toJson(request);

        // nothing to send? then stop
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            byte[] data;

            // compress (if enabled), otherwise send the json as it is
            String urlParam;
            // The compressed bytes are turned into text by ByteEncoder and then URL-encoded below
            // like plain JSON, so this path encodes the payload twice.
            if (gzipEnabled && request.isZipable()) {
                byte[] gzippedData = GzipUtils.compress(json.getBytes("UTF-8"));
                urlParam = ByteEncoder.encode(gzippedData);
            } else {
                // URLEncoder then escapes the json, so "a+b" becomes "a%2Bb" in the URL.
                urlParam = json;
            }

            // add cloud host parameter and encode parameter
            String url = this.cloudHost + "?cloudInterface=" + URLEncoder.encode(urlParam, "UTF-8");
            // This uses the same condition as compression, so the flag is sent exactly when the
            // payload is compressed. With gzipState 1 this appends "&gzip=1".
            if (gzipEnabled && request.isZipable()) {
                url = url + "&gzip=" + gzipState;
            }

            // add response renderer (if configured)
            if (SettingsBase.getInstance().getBoolean("URL_CLOUD_RESPONSE_RENDERER")) {
                url = url + "&responseRenderer=" + SettingsBase.getInstance().getString("URL_CLOUD_RESPONSE_RENDERER", "");
            }

            // send request
            data = Cipher.create(context).download(url, headers);

            // only then try to decompress the data (if gzip mode was active)
            if (gzipEnabled && request.isZipable()) {
                // The same condition decides both directions, so the reply is decompressed only
                // for a compressed request. parseResponse expects plain JSON.
                data = GzipUtils.decompress(data);
            }

            cloudResult = parseResponse(data);

        } catch (Exception e) {
        }
        return cloudResult;
    }

    /**
     * The client of the cloud service; before the service is initialized one without context,
     * which can only tell the user id.
     */
    public static synchronized CloudClient getInstance() {
        // The fallback stores itself in instance, so it is created only once. Later calls return
        // it until CloudService.initialize constructs a client with a context.
        return instance != null ? instance : new CloudClient(null, "");
    }

    /**
     * The push user of the logged in user, null without login.
     */
    public String getUserId() {
        return CloudSessionHolder.getInstance().getPushUser();
    }

    /**
     * An empty user or password returns FALSE without a request. A null response, or an exception
     * such as a reply without a login part, also gives FALSE.
     */
    synchronized LoginResult login(@NonNull String user, @NonNull String password) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return new LoginResult(ValidType.FALSE, null);
        }
        LoginResult loginResult;
        try {
            LoginRequestData.Builder loginRequestBuilder = new LoginRequestData.Builder();
            loginRequestBuilder.setUser(user).setPasswd(password).setMobile(true).setClientName(Build.MODEL).setSwVersion(AppHelper.getVersionName(true)).setdId(deviceId);
            loginRequestBuilder.setInterVersion(this.interfaceVersion).setSwName(applicationName).setPlatform(platform);
            CloudRequest request = new CloudRequest(loginRequestBuilder.create());
            CloudResult response = send(request);

            if (response != null) {
                UserDto userDto = response.getLoginResp().getUserDto();
                // The session gets the organisation, rights and push user before the result is
                // built, so getUserId reflects this login once it returns.
                if (CloudSessionHolder.getInstance() != null) {
                    CloudSessionHolder.getInstance().setOrganisation(userDto.getOrganisation(), userDto.getOrganisationId(), userDto.getRights());
                    CloudSessionHolder.getInstance().setPushUser(userDto.getPushUser());
                }
                loginResult = new LoginResult(userDto.getValidType(), userDto.getUserToken(), userDto.getId());
            } else {
                loginResult = new LoginResult(ValidType.FALSE, null);
            }
        } catch (Exception e) {
            loginResult = new LoginResult(ValidType.FALSE, null);
        }
        return loginResult;
    }

    synchronized LogoutResult logout(@NonNull String userToken, boolean sendToServer) {
        return sendToServer ? logoutWithToken(userToken) : new LogoutResult(0);
    }

    /**
     * Status 0 covers an empty token, no response, or an exception such as a reply without a
     * logout part. Otherwise the server's status is returned.
     */
    private synchronized LogoutResult logoutWithToken(@NonNull String userToken) {
        if (TextUtils.isEmpty(userToken)) {
            return new LogoutResult(0);
        }

        try {
            LogoutRequestData.Builder requestBuilder = new LogoutRequestData.Builder();
            requestBuilder.setToken(userToken).setMobile(true).setClientName(Build.MODEL).setSwVersion(AppHelper.getVersionName(true)).setdId(deviceId);
            requestBuilder.setInterVersion(this.interfaceVersion).setSwName(applicationName).setPlatform(platform);
            CloudRequest request = new CloudRequest(requestBuilder.create());
            CloudResult response = send(request);

            if (response != null) {
                return new LogoutResult(response.getLogoutResp().getStatus());
            }
        } catch (Exception e) {
        }
        return new LogoutResult(0);
    }
}
