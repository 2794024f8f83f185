package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The open device id: the platform's ANDROID_ID when the device has a usable one, otherwise a
 * random id made once. It is kept in preferences, so it stays the same for the installation.
 */
public final class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    /**
     * A value some old devices report for every unit, so it does not identify one.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static String openUDID;

    private OpenUDID_manager() {
    }

    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREF_KEY, null);
        if (stored == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId) || androidId.length() < 15) {
                stored = UUID.randomUUID().toString().replace("-", "");
            } else {
                stored = androidId;
            }
            prefs.edit().putString(PREF_KEY, stored).apply();
        }
        openUDID = stored;
    }

    public static synchronized boolean isInitialized() {
        return openUDID != null;
    }

    /**
     * Null until sync has run.
     */
    public static synchronized String getOpenUDID() {
        return openUDID;
    }
}
