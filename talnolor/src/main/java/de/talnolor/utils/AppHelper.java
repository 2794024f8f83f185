/*
 * Static helpers used across the app: choosing and applying the UI language, unit conversion,
 * intents for email, SMS, the Play Store, other apps and the settings screen, build constants read
 * by reflection, raw resource loading, and small thread, network and keyboard utilities. Language
 * choice depends on static state and call order: initLocales stores the device languages in a
 * static array, and withAppLocale later calls resolveLocale, which matches them against the LANGS
 * configuration entry, so initLocales has to run first. Every build value comes through
 * getBuildConfigField, which yields null instead of failing when a constant is absent.
 */
package de.talnolor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.talnolor.app.AppSettings;
import de.talnolor.app.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppHelper {
    public static boolean debugFlag = false;

    public static boolean enabledFlag = false;

    /**
     * Set by the app activity on start: the tablet layout is enabled and the device is a tablet.
     */
    public static boolean tabletMode = false;

    public static boolean isTablet = false;

    // Variant switches: no map screens, no ticket tabs, the dialog title workaround, plain screen changes.
    public static boolean mapDisabled = false;

    public static boolean restricted = false;

    public static boolean useDialogTitleFix = false;

    public static boolean simpleNavigation = false;

    private static final String[] RTL_LANGUAGES = {"iw", "he"};
    private static String[] locales;

    /**
     * Returns a context whose configuration uses the language picked by resolveLocale. From API 24
     * the locale also becomes the process-wide default list. From API 17 a new configuration
     * context is created, so callers must use the returned context rather than the one passed in.
     * On older versions the passed context's Resources are updated in place and that same context
     * is returned.
     */
    public static Context withAppLocale(Context context) {
        Locale locale = new Locale(resolveLocale());
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            context = context.createConfigurationContext(conf);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);

            context = context.createConfigurationContext(conf);
        } else {
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        return context;
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 px, and 15 dp at 1.5 gives 22.5,
     * which rounds to 23.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Divides by the density relative to the 160 dpi baseline without rounding: 48 px at 320 dpi
     * is 48 / 2.0 = 24 dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Opens a plain-text send intent prefilled with subject and body. The recipient extra is only
     * added when email is non-null; otherwise the user fills it in inside the chosen app.
     */
    public static void sendEmail(Context context, String subject, String message, @Nullable String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        if (email != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[] { email });
        }
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        context.startActivity(emailIntent);
    }

    public static void sendEmailSimple(Context context, String subject, String message) {
        AppHelper.sendEmail(context, subject, message, null);
    }

    public static void sendSms(Context context, String message) {
        // The bare smsto: URI carries no number, so the messaging app asks for the recipient, and
        // the text travels in the sms_body extra.
        Uri smsUri = Uri.parse("smsto:");

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        smsIntent.putExtra("sms_body", message);

        context.startActivity(smsIntent);
    }

    /**
     * Built from the application id read from BuildConfig, so each build with a different id gets
     * its own authority.
     */
    public static String getFileProviderAuthority() {
        return getApplicationId() + ".haf_fileprovider";
    }

    public static String getApplicationId() {
        return getBuildConfigField("APPLICATION_ID");
    }

    public static String getBuildVersionLabel() {
        return getBuildConfigField("BUILD_VERSION_LABEL");
    }

    /**
     * With withFlavor set, the flavor constant follows the version name after one space.
     */
    public static String getVersionName(boolean withFlavor) {
        return withFlavor
                ? getBuildConfigField("VERSION_NAME") + " " + getBuildConfigField("FLAVOR")
                : getBuildConfigField("VERSION_NAME");
    }

    /**
     * Falls back to 0 when BuildConfig or its VERSION_CODE constant can't be read.
     */
    public static int getVersionCode() {
        Integer version = getBuildConfigField("VERSION_CODE");
        return version == null ? 0 : version;
    }

    public static String getBuildDevelopInfo() {
        return getBuildConfigField("BUILD_DEVELOP_INFO");
    }

    public static String getBuildYear() {
        return getBuildConfigField("BUILD_YEAR");
    }

    /**
     * Returns the HTTP user agent, prefixed with the configured UAVERSIONSTRING if set.
     */
    public static String getUserAgent(Context context) {
        // Starts from the http.agent system property, or the hand-built Dalvik string when that
        // property is unset. When the UAVERSIONSTRING setting is on, the configured string, the
        // app's versionCode and the Android release are put in front: value App, code 42 and
        // release 9 give App/42 (Android_9) followed by the base agent. If the package info lookup
        // fails, the base agent is returned unchanged.
        String ua = System.getProperty("http.agent", AppHelper.buildDalvikUserAgent());
        boolean setUA = AppSettings.getInstance().getBoolean("UAVERSIONSTRING");
        if (setUA) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
            }
            if (info != null)
                ua = AppSettings.getInstance().getStringOrNull("UAVERSIONSTRING") + "/" + info.versionCode
                        + " (Android_" + Build.VERSION.RELEASE + ") " + ua;
        }
        return ua;

    }

    /**
     * Builds a string in the platform's Dalvik agent format, such as Dalvik/2.1.0 (Linux; U;
     * Android 9; Pixel Build/ABC1) when every part is present.
     */
    private static String buildDalvikUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = android.os.Build.VERSION.RELEASE;
        // An empty release string is replaced by 1.0 so the version slot is never blank.
        result.append(version.length() > 0 ? version : "1.0");

        // add the model for the release build
        if ("REL".equals(android.os.Build.VERSION.CODENAME)) {
            String model = android.os.Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        // The Build/ part is left out when the build id is empty.
        String id = android.os.Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Compares case-insensitively, so debug and DEBUG both count; a missing BUILD_TYPE means not a
     * debug build.
     */
    public static boolean isDebugBuild() {
        String type = getBuildConfigField("BUILD_TYPE");
        return type != null && type.toUpperCase().equals("DEBUG");
    }

    /**
     * A missing HAS_WEAR constant counts as false.
     */
    public static boolean hasWear() {
        Boolean hasWear = getBuildConfigField("HAS_WEAR");
        return hasWear == null ? false : hasWear;
    }

    public static String getAppTitle() {
        return getBuildConfigField("BUILD_VERSION_LABEL_FULL");
    }

    /**
     * Any package the package manager knows counts as installed; only NameNotFoundException maps
     * to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no activity can
     * handle that scheme.
     */
    public static void openInPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns true only when the package is installed, has a launch intent and that intent was
     * started. When the package is missing and openInPlayStore is set, the store page is opened
     * but the result is still false.
     */
    public static boolean launchApp(Context context, String packageName, boolean openInPlayStore) {
        if (isPackageInstalled(context, packageName)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                    return true;
                }
            }
            catch (android.content.ActivityNotFoundException ignored) {
            }
        }
        else if (openInPlayStore) {
            openInPlayStore(context, packageName);
        }

        return false;
    }

    /**
     * Asks the package manager about this app's own package, not about the calling process.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads a raw resource by a path-like name: /haf_products.properties becomes haf_products,
     * which is then looked up as a raw resource id in the app package. Returns null when no such
     * raw resource exists, or when any exception occurs, which is printed rather than thrown.
     */
    public static byte[] readRawResourceBytes(Context ctx, String resourceName) {
        byte[] result = null;
        InputStream is = null;

        try {
            is = ctx.getClass().getResourceAsStream(resourceName);
            if (resourceName.startsWith("/"))
                resourceName = resourceName.substring(1);
            // Only the last extension is cut, and a name starting with a dot stays whole because
            // dotpos must be above 0.
            int dotpos = resourceName.lastIndexOf(".");
            if (dotpos > 0)
                resourceName = resourceName.substring(0, dotpos);

            Resources resources = ctx.getApplicationContext().getResources();
            int id = resources.getIdentifier(resourceName, "raw", ctx.getPackageName());
            if (id == 0)
                return null;
            // The stream opened through the class loader is closed here, so the returned bytes
            // come from the raw resource alone.
            if (is != null)
                is.close();
            is = resources.openRawResource(id);

            if (is == null)
                return null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies in 65535-byte chunks until end of stream, so the result can be larger than
            // one chunk.
            byte[] b = new byte[65535];

            int r;
            while ((r = is.read(b)) != -1) {
                baos.write(b, 0, r);
            }
            result = baos.toByteArray();
            baos.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                if (is != null)
                    is.close();
            }
            catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * Parses the raw resource named fnKey, given without extension, as UTF-8 properties. Returns
     * null when the resource is missing or cannot be read or parsed; the stream is closed on every
     * path.
     */
    @SuppressWarnings("unchecked")
    public static java.util.Hashtable<String, String> loadRawProperties(Context ctx, String fnKey) {
        java.util.Properties props = null;
        Resources resources = ctx.getResources();
        int id = resources.getIdentifier(fnKey, "raw", ctx.getPackageName());
        if (id == 0)
            return null;

        props = new java.util.Properties();
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            props.load(new java.io.InputStreamReader(in,
                    "UTF-8"));
        }
        catch (Exception ignored) {
            props = null;
        }
        finally {
            StreamUtils.closeQuietly(in);
        }

        // Properties extends Hashtable with Object keys and values; the double cast relabels the
        // same table, whose loaded entries are all strings.
        return (java.util.Hashtable<String, String>) (java.util.Hashtable) props;
    }

    /**
     * Adds the slash and extension only for readRawResourceBytes to strip them again, then returns
     * the file's raw text, or null when it can't be read.
     */
    public static String readPropertiesString(Context ctx, String fnKey) {
        byte[] b = readRawResourceBytes(ctx, "/" + fnKey + ".properties");
        return b == null ? null : StringUtil.bytesToString(b);
    }

    /**
     * Runs the task at once when already on the main thread; from any other thread it is queued on
     * the main looper, so it may not have run yet when this returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        }
        else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Reports true as soon as any known network is connected, and false when none is.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        }
        else {
            // Without a connectivity service the network is assumed to be available.
            return true;
        }
    }

    /**
     * Reads a public static constant from the app's BuildConfig class by reflection and casts it
     * to the caller's type. A missing class, a missing field or denied access each give null. The
     * cast is unchecked, so a constant of another type fails with ClassCastException where the
     * caller assigns it, as getVersionCode does with an Integer.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getBuildConfigField(String fieldName) {
        Class cls;
        try {
            cls = Class.forName("de.talnolor.android.BuildConfig");
            Field field;
            try {
                field = cls.getField(fieldName);
                Object fieldObject;
                try {
                    fieldObject = field.get(null);
                    return (T) fieldObject;
                }
                catch (IllegalAccessException ignored) {
                }
            }
            catch (NoSuchFieldException ignored) {
            }
        }
        catch (ClassNotFoundException ignored) {

        }

        return null;
    }

    public static void openAppSettings(Context context) {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this start from a context that is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void showSoftInput(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Requests the keyboard for focusView; it stays shown if it is already visible.
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View contentView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly; the
            // window token of contentView picks which window is affected.
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Creates an empty JPEG file in the shared public Pictures directory, named img_ plus a
     * timestamp to the second. createTempFile adds its own random part, so two calls in the same
     * second still get distinct files.
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Stores the device's language codes in preference order for resolveLocale; before API 24 only
     * the single configured locale is available.
     */
    public static void initLocales(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locales = new String[configuration.getLocales().size()];
            for (int i = 0; i < configuration.getLocales().size(); i++) {
                locales[i] = configuration.getLocales().get(i).getLanguage();
            }
        } else {
            locales = new String[]{ configuration.locale.getLanguage() };
        }
    }
    /**
     * Chooses the language in three steps. A stored user language wins only when it is non-null,
     * NO_LANG_SETTING is explicitly false (it defaults to true) and LANGS lists it. Otherwise the
     * first device language found in LANGS is taken, and failing that the first LANGS entry.
     * Example: LANGS de,en with device languages fr,en gives en.
     */
    private static String resolveLocale() {
        // get languages from config and match with supported languages
        List<String> supportedLangs = Arrays.asList(AppSettings.getInstance().getStringArray("LANGS", ""));

        String language = SettingsStore.getInstance().getLanguage();
        boolean languageSet = language != null && !AppSettings.getInstance().getBoolean("NO_LANG_SETTING", true) && supportedLangs.contains(language);

        if (!languageSet) {
            for (String locale : locales) {
                if (supportedLangs.contains(locale)) {
                    return locale;
                }
            }
            language = supportedLangs.get(0);
        }

        return language;
    }

    public static boolean isRtl(Context context) {
        // Reads the layout direction of the current configuration; below API 17 the method reports
        // left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }
}
