package de.talnolor.utils.device;

import android.content.Context;

/**
 * Device helpers under the name the push interface uses.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context, boolean create) {
        return DeviceIdentifier.getDeviceId(context, create);
    }
}
