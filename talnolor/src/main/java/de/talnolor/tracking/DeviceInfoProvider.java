/*
 * Answers property lookups for the session-start event with app and device data: the app version
 * from the owner's context, plus the OS release, a fixed platform name, and the vendor and model
 * from Build.
 */
package de.talnolor.tracking;

import android.os.Build;

import de.talnolor.tracking.model.PropertyProvider;

class DeviceInfoProvider implements PropertyProvider  {

    final BaseTracker owner;

    DeviceInfoProvider(BaseTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getProperty(String property) {
        try {
            switch (property) {
                case "app-version":
                    return owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionName;
                case "os-version":
                    return Build.VERSION.RELEASE;
                case "platform":
                    return "Android";
                case "device-vendor":
                    return Build.MANUFACTURER;
                case "device-model":
                    return Build.MODEL;
            }
        } catch (Exception ex) {
            // we just return null if something goes wrong
        }
        // Unknown keys fall through the switch to here. Any caught exception also ends here with
        // null, including a missing package or a null key in the switch.
        return null;
    }
}
