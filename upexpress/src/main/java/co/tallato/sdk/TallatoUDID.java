package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's own device id, a random UUID made on first use and kept in preferences. It becomes
 * the default id source when the open device id cannot be had.
 */
public final class TallatoUDID {
    private static final String PREFS_NAME = "tallato_udid_prefs";
    private static final String PREF_UDID = "udid";
    private static final String PREF_DEFAULT_SOURCE = "default_udid_source";

    private static TallatoUDID instance;
    private final SharedPreferences prefs;

    private TallatoUDID(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TallatoUDID getInstance(Context context) {
        if (instance == null) {
            instance = new TallatoUDID(context);
        }
        return instance;
    }

    public synchronized String getUDID() {
        String udid = prefs.getString(PREF_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_UDID, udid).apply();
        }
        return udid;
    }

    public boolean isDefaultUDIDSource() {
        return prefs.getBoolean(PREF_DEFAULT_SOURCE, false);
    }

    public void setDefaultUDIDSource(Context context, boolean isDefault) {
        prefs.edit().putBoolean(PREF_DEFAULT_SOURCE, isDefault).apply();
    }
}
