package co.tallato.Helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.App;

/**
 * App-wide values. The currency pair and the PayPal nonce live in memory (MasterActivity sets the
 * currency from its subclass on every start); everything else is kept in the application's
 * default SharedPreferences, the same file NetModule provides, so it survives restarts.
 */
public class AppConstants {

    private static final String KEY_CURRENT_USER_NAME = "current_user_name";
    private static final String KEY_CURRENT_USER_EMAIL = "current_user_email";
    private static final String KEY_PIN_CODE = "pin_code";
    private static final String KEY_IS_FIRST_RUN = "is_first_run";
    private static final String KEY_PREFERENCE_SAVED_TO_CLOUD = "is_preference_saved_to_cloud";
    private static final String KEY_UPLOAD_PHOTO_DIALOG_COUNT = "upload_photo_dialog_count";
    private static final String KEY_FIRST_PHOTO_UPLOAD_DIALOG = "first_photo_upload_dialog";

    private static String currency;
    private static String currencySymbol;
    private static String payPalNonce;

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static String getCurrency() {
        return currency;
    }

    public static void setCurrency(String currency) {
        AppConstants.currency = currency;
    }

    public static String getCurrencySymbol() {
        return currencySymbol;
    }

    public static void setCurrencySymbol(String currencySymbol) {
        AppConstants.currencySymbol = currencySymbol;
    }

    public static String getPayPalNonce() {
        return payPalNonce;
    }

    public static void setPayPalNonce(String payPalNonce) {
        AppConstants.payPalNonce = payPalNonce;
    }

    /**
     * Empty until a signed-in user's profile has been read.
     */
    public static String getCurrentUserName() {
        return getPreferences().getString(KEY_CURRENT_USER_NAME, "");
    }

    public static void setCurrentUserName(String currentUserName) {
        getPreferences().edit().putString(KEY_CURRENT_USER_NAME, currentUserName).apply();
    }

    public static String getCurrentUserEmail() {
        return getPreferences().getString(KEY_CURRENT_USER_EMAIL, "");
    }

    public static void setCurrentUserEmail(String currentUserEmail) {
        getPreferences().edit().putString(KEY_CURRENT_USER_EMAIL, currentUserEmail).apply();
    }

    /**
     * 0 means no PIN.
     */
    public static int getPinCode() {
        return getPreferences().getInt(KEY_PIN_CODE, 0);
    }

    public static void setPinCode(int pinCode) {
        getPreferences().edit().putInt(KEY_PIN_CODE, pinCode).apply();
    }

    public static boolean isPinSet() {
        return getPinCode() != 0;
    }

    /**
     * True until setIsFirstRun(false) is called once.
     */
    public static boolean getIsFirstRun() {
        return getPreferences().getBoolean(KEY_IS_FIRST_RUN, true);
    }

    public static void setIsFirstRun(boolean isFirstRun) {
        getPreferences().edit().putBoolean(KEY_IS_FIRST_RUN, isFirstRun).apply();
    }

    /**
     * Where new passes are kept: true for the cloud (the default), false for this device.
     */
    public static Boolean getIsPreferenceSavedToCloud() {
        return getPreferences().getBoolean(KEY_PREFERENCE_SAVED_TO_CLOUD, true);
    }

    public static void setIsPreferenceSavedToCloud(boolean savedToCloud) {
        getPreferences().edit().putBoolean(KEY_PREFERENCE_SAVED_TO_CLOUD, savedToCloud).apply();
    }

    public static long getUploadPhotoDialogCount() {
        return getPreferences().getLong(KEY_UPLOAD_PHOTO_DIALOG_COUNT, 0);
    }

    public static void setUploadPhotoDialogCount(long count) {
        getPreferences().edit().putLong(KEY_UPLOAD_PHOTO_DIALOG_COUNT, count).apply();
    }

    /**
     * Time in milliseconds of the first photo prompt, or 0 when none has been shown.
     */
    public static long getFirstPhotoUploadDialog() {
        return getPreferences().getLong(KEY_FIRST_PHOTO_UPLOAD_DIALOG, 0);
    }

    public static void setFirstPhotoUploadDialog(long timeInMillis) {
        getPreferences().edit().putLong(KEY_FIRST_PHOTO_UPLOAD_DIALOG, timeInMillis).apply();
    }
}
