package de.talnolor.cloud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.AppSettings;
import de.talnolor.cloud.profile.CloudProfile;
import de.talnolor.cloud.profile.DefaultCloudProfile;
import de.talnolor.cloud.result.LoginResult;
import de.talnolor.cloud.util.CloudException;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.utils.device.DeviceIdentifier;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds all state statically. initialize must succeed once before other calls, which otherwise
 * throw or return null.
 */
public class CloudService {
    private static List<Object> pendingCalls;
    private static CloudClient cloudClient;
    private static boolean initialized = false;
    private static boolean trialModeEnabled = true;
    private static CloudProfile profile;
    private static CloudProfile trialProfile = null;
    private static PreferenceStore storage;

    public static void initialize(@NonNull Context context) throws CloudException {
        // A second initialize throws; there is no reset.
        if (CloudService.isInitialized()) {
            throw new CloudException("CloudService already initialized");
        }

        String deviceId = DeviceIdentifier.getDeviceId(context, true);
        cloudClient = new CloudClient(context, deviceId);
        storage = PreferenceStore.forName("TALNOLOR_CLOUD");
        pendingCalls = new LinkedList<>();

        // Set before loading the trial profile, because loadProfile returns null while not
        // initialized.
        initialized = true;

        trialModeEnabled = AppSettings.getInstance().getBoolean("CLOUD_TRIAL_MODE_ENABLED", false);
        if (trialModeEnabled) {
            // Uses a null token, so stored keys ending in ".null" belong to the trial profile.
            trialProfile = loadProfile(null);
        }

        // reset the existing profile so it is loaded again from the preferences
        profile = null;
        // process pending calls (methods) based on the profile
        if (isLoggedIn()) {
            processPendingCalls();
        }
    }

    public static boolean isInitialized() {
        return CloudService.initialized;
    }

    public static int login(String user, String passwd) throws CloudException {
        // 501 is returned for a blank user or password, or when no valid type comes back.
        int result = 501;
        if (!isInitialized()) {
            throw new CloudException();
        }
        if (user != null && user.trim().length() != 0) {
            if (passwd != null && passwd.trim().length() != 0) {
                LoginResult loginResult = cloudClient.login(user, passwd);
                if (loginResult.getValidType() != null) {
                    // Only codes 0 and 500 switch the session. The previous token is dropped
                    // locally, without a server call, before the new one is stored.
                    if (loginResult.getCode() == 0 || loginResult.getCode() == 500) {
                        logout(false);
                        applyLoginToken(loginResult.getUserToken());
                    }
                    result = loginResult.getCode();
                }
            }

        }
        return result;
    }

    // this method will change the cloud profile when another user has logged in
    private static void applyLoginToken(String userToken) throws CloudException {
        // reset profile
        profile = null;

        // replace token and save
        storage.put("cloud.userToken", userToken);

        // store the client version for this login
        storage.put("client.version", AppSettings.getInstance().getString("URL_CLOUD_CLIENT_VERSION", ""));

        // load profile for this user token and store the trial profile (if available)
        profile = getProfile();
        // The trial profile is stored under the ".null" suffix before the user profile is set.
        if (profile != null) {
            saveProfile(trialProfile, null);
            setProfile(profile);
        }

        // process pending calls
        processPendingCalls();
    }

    public static void logout(boolean sendToServer) {
        String userToken = null;

        // The token is read only while logged in.
        if (isLoggedIn()) {
            userToken = storage.get("cloud.userToken");
        }

        if (!TextUtils.isEmpty(userToken)) {
            cloudClient.logout(userToken, sendToServer);
        }

        profile = null;
        // Removing the token makes isLoggedIn false, so getProfile then returns the trial profile.
        storage.remove("cloud.userToken");
        storage.remove("client.version");

        // process all pending calls after logout (so the stored trial profile will be used here)
        processPendingCalls();
    }

    public static boolean isLoggedIn() {
        // Logged in means the token key exists, even if its value is empty.
        return isInitialized() && storage.contains("cloud.userToken");
    }

    public static synchronized void setProfile(CloudProfile profile) throws CloudException {
        if (!isInitialized()) {
            throw new CloudException();
        }

        // profile may not be null
        if (profile == null) {
            // Null is rejected; clearing the profile goes through logout instead.
            throw new IllegalArgumentException("profile may not be null");
        }
        // [re]store the profile
        String userToken = storage.get("cloud.userToken");
        saveProfile(profile, userToken);

        CloudService.profile = profile;

        // process pending calls based on the new profile
        processPendingCalls();
    }

    private static void saveProfile(CloudProfile profile, String userToken) throws CloudException {
        if (!isInitialized()) {
            throw new CloudException();
        }

        if (profile != null) {
            // save data with token
            for (Map.Entry<String, byte[]> entry : profile.getEntries().entrySet()) {
                // Key plus "." plus token, e.g. "settings" with token "abc" becomes
                // "settings.abc". A null token gives "settings.null".
                storage.putBytes(entry.getKey() + "." + userToken, entry.getValue());
            }
        }
    }

    public static synchronized CloudProfile getProfile() {
        if (!isInitialized()) {
            return null;
        } else if (!isLoggedIn()) {
            // Without a login this is the trial profile, which stays null when trial mode is off.
            return trialProfile;
        }

        // has the profile for a user already been loaded?
        if (CloudService.profile != null) {
            return CloudService.profile;
        }

        // get users token
        String userToken = storage.get("cloud.userToken");
        return loadProfile(userToken);
    }

    private static CloudProfile loadProfile(String userToken) {
        if (!isInitialized()) {
            return null;
        }

        // create profile and load its stored data
        CloudProfile profile = createProfile(userToken);
        loadProfileData(userToken);

        return profile;
    }

    private static CloudProfile createProfile(String userToken) {
        return new DefaultCloudProfile();
    }

    /**
     * Collects entries whose key ends in "." plus the token. A null token matches ".null".
     */
    private static Map<String, byte[]> loadProfileData(String userToken) {
        Map<String, byte[]> data = new HashMap<>();
        for (String key : storage.getKeys()) {
            if (key.endsWith("." + userToken)) {
                byte[] bytes = storage.getBytes(key);
                data.put(key, bytes);
            }
        }
        return data;
    }

    private static void processPendingCalls() {
        // pendingCalls is null until initialize, so this does nothing before then.
        if (pendingCalls != null) {
            for (Object pendingCall : pendingCalls) {
                // get profile for this call
                getProfile();
            }
        }
    }
}
