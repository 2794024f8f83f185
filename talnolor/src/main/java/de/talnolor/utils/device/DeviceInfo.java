package de.talnolor.utils.device;

import android.content.Context;
import android.os.Build;

import de.talnolor.app.AppSettings;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.utils.AppHelper;

import java.util.Locale;

/**
 * The device state the app last recorded (model, system, app version and language) and whether a
 * change of it still waits to be reported. Recording is on with DEVICE_INFO_ENABLED.
 */
public class DeviceInfo {

    private static final String STORE = "deviceinfo";

    private final String state;
    private final boolean pending;

    private DeviceInfo(String state, boolean pending) {
        this.state = state;
        this.pending = pending;
    }

    /**
     * The recorded state.
     */
    public static DeviceInfo getInstance(Context context) {
        PreferenceStore store = PreferenceStore.forName(STORE);
        return new DeviceInfo(store.get("state"), "1".equals(store.get("pending")));
    }

    /**
     * With current set, the state of the device now; otherwise the recorded one.
     */
    public static DeviceInfo getInstance(Context context, boolean current) {
        if (!current) {
            return getInstance(context);
        }
        String state = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|"
                + AppHelper.getVersionCode() + "|" + Locale.getDefault().toString();
        return new DeviceInfo(state, false);
    }

    public boolean isEnabled() {
        return AppSettings.getInstance().getBoolean("DEVICE_INFO_ENABLED", false);
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Records the given state. A state that differs from the recorded one is marked pending.
     */
    public void setState(DeviceInfo current) {
        if (current.state != null && !current.state.equals(state)) {
            PreferenceStore store = PreferenceStore.forName(STORE);
            store.put("state", current.state);
            store.put("pending", "1");
        }
    }
}
