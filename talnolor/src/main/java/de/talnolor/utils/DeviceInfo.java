/*
 * Gathers device and app facts as strings through independent static calls that read Build, the
 * package manager, resources, the configuration and the default time zone; no state is kept, so
 * call order does not matter.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import de.talnolor.android.R;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class to get various infos from the device
 */
public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Gives the versionName and versionCode of the com.google.android.gms package as "name (Code:
     * number)", or "missing" when that package is not installed.
     */
    public static String getGmsVersion(Context context) {
        /* try getting the Google Mobile Services version */
        String gmsVersion = "missing";
        try {
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            gmsVersion = pInfo.versionName + " (Code: " + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return gmsVersion;
    }

    @SuppressWarnings("deprecation")
    public static String getLocaleTag(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale l = config.locale;
        String localeTag;
        // From API 21 this is a BCP 47 tag such as "de-DE"; older levels join language and country
        // with "_", as in "de_DE".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            localeTag = l.toLanguageTag();
        else
            localeTag = l.getLanguage() + "_" + l.getCountry();
        return localeTag;
    }

    public static String getLanguageKey(Context context) {
        return context.getString(R.string.haf_config_language_key2);
    }


    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getCopyright(Context context) {
        return context.getString(R.string.haf_info_copyright, AppHelper.getBuildYear());
    }
}
