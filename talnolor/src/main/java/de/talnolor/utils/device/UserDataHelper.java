package de.talnolor.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.util.UUID;

/**
 * This helper class provides methods for generating and storing user related data.
 */
public class UserDataHelper {
    @NonNull
    private final Context context;

    /**
     * Creates a new instance of {@link UserDataHelper}.
     *
     * @param context the current context, must not be null
     * @return a new instance of the {@link UserDataHelper}
     */
    @NonNull
    public static UserDataHelper create(@NonNull Context context) {
        return new UserDataHelper(context);
    }

    /**
     * Instances of this class cannot be created publicly
     */
    protected UserDataHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Determines whether a key setup is needed. By default, this implementation always returns false.
     *
     * @return true if a key setup is needed
     */
    public boolean needsKeySetup() {
        return false;
    }

    /**
     * Sets up the keys. By default, this only marks the key setup as complete.
     *
     * @param clientId an id for the current client
     */
    public void setupKeys(@NonNull String clientId) {
        setKeySetupComplete(true);
    }

    /**
     * setter for the setup complete flag
     *
     * @param complete if true key setup will be declared as completed
     */
    protected final void setKeySetupComplete(boolean complete) {
        // Stored as the string "1" or "0" in the same preferences that hold the device ID.
        Preferences preferences = AppStorage.getPreferences("userdatahelper");
        preferences.put("keysetupcomplete", complete ? "1" : "0");
    }

    /**
     * Determines whether the key setup is completed.
     *
     * @return true if key setup is complete, false otherwise
     */
    public final boolean isKeySetupComplete() {
        Preferences preferences = AppStorage.getPreferences("userdatahelper");
        // A missing key counts as not complete, and so does any stored value other than "1".
        return preferences.contains("keysetupcomplete") && preferences.get("keysetupcomplete")
                .equals("1");
    }

    /*
     * Returns the stored device ID. If none is stored yet, a 12 character ID is built from
     * the letters and digits of the Android ID (if mitUserId is true) or a random UUID, and stored.
     */
    @NonNull
    public static String getDeviceId(@NonNull Context context, boolean mitUserId) {
        // Once stored, the ID is reused on every later call. mitUserId therefore only matters on
        // the first call.
        Preferences preferences = AppStorage.getPreferences("userdatahelper");
        String oldkey;
        if ((preferences.contains("deviceID"))) {
            oldkey = preferences.get("deviceID");
        } else {
            String androidid = null;
            if (mitUserId) {
                androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // this fixed Android ID value is treated as missing
            if ("9774d56d682e549c".equals(androidid)) {
                androidid = null;
            }
            // Without a usable Android ID a random UUID is the seed. The loop below skips its
            // hyphens.
            String seed = (androidid != null) ? androidid : UUID.randomUUID().toString();
            StringBuilder stringBuilder = new StringBuilder(12);
            // Takes the first 12 letters or digits of the seed in order and skips all other
            // characters. When the seed runs out, it pads with '0'. For example, the seed "ab-cd"
            // gives "abcd00000000".
            for (int count = 0, c = 0; count < 12; count++) {
                do {
                    char bChar = (c >= seed.length()) ? '0' : seed.charAt(c);
                    c++;
                    if (Character.isLetterOrDigit(bChar)) {
                        stringBuilder.append(bChar);
                        break;
                    }
                } while (true);
            }
            oldkey = stringBuilder.toString();
            preferences.put("deviceID", oldkey);
        }
        return oldkey;
    }
}
