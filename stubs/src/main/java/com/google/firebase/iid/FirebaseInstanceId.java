// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid): no cloud registration; the token is an id generated on this device and kept in the app's preferences once a context is known.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static Context context;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    static synchronized void setContext(Context appContext) {
        context = appContext;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null && context != null) {
                token = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
            }
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                if (!token.equals(prefs.getString(KEY_TOKEN, null))) {
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
            }
            return token;
        }
    }
}
