/*
 * Reads and writes the registration id, the user id and the registered-on-server flag in one
 * private shared preferences file. All six accessors go through the four private helpers, which
 * open the same file on each call. A missing string reads as an empty string and a missing flag as
 * false. Writes use commit(), which saves synchronously before returning, so a value written by a
 * registrar can be read right away.
 */
package de.talnolor.notification.registration;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Simple api for retrieving and saving registration information to the shared preferences
 */
class RegistrationPrefs {

    /**
     * Returns an empty string until setRegistrationId has stored a value.
     */
    static String getRegistrationId(Context context) {
        return getString(context, "dm_registration");
    }

    static void setRegistrationId(Context context, String regId) {
        putString(context, "dm_registration", regId);
    }

    static String getUserId(Context context) {
        return getString(context, "dm_user_id");
    }

    static void setUserId(Context context, String userId) {
        putString(context, "dm_user_id", userId);
    }

    /**
     * Reads false until a registration has been recorded.
     */
    static boolean isRegisteredOnServer(Context context) {
        return getBoolean(context, "registered_on_server");
    }

    static void setRegisteredOnServer(Context context, boolean value) {
        putBoolean(context, "registered_on_server", value);
    }

    /**
     * Writes a string value to the registration preferences.
     * @param context Context
     * @param key Identifier for the value
     * @param value String value
     */
    @SuppressLint("CommitPrefEdits")
    private static void putString(Context context, String key, String value) {
        // commit() rather than apply() finishes the write on the calling thread; the lint
        // suppression above covers this use of commit.
        context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE).
                edit().
                putString(key, value).
                commit();
    }

    @SuppressLint("CommitPrefEdits")
    private static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE).
                edit().
                putBoolean(key, value).
                commit();
    }

    /**
     * Uses an empty string as the default, which callers test with TextUtils.isEmpty.
     */
    private static String getString(Context context, String key) {
        return context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE).
                getString(key, "");
    }

    private static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE).
                getBoolean(key, false);
    }

}
