package de.talnolor.utils.device;

import android.content.Context;

/**
 * Device helpers under the name the push interface uses.
 */
public class DeviceUtils {

    /**
     * The id of this installation; it names the device's push channel, so it is made at the first
     * ask whatever the flag.
     */
    public static String getDeviceId(Context context, boolean create) {
        return DeviceIdentifier.getDeviceId(context, true);
    }
}
