package de.talnolor.net;

import android.content.Context;

/**
 * Creates the cancel token of a new request. Every factory method returns a fresh token.
 */
public class Cipher {

    public static CancelToken create(Context context) {
        return new CancelToken(context);
    }

    public static CancelToken createCancelToken(Context context) {
        return create(context);
    }

    public static CancelToken getInstance(Context context) {
        return create(context);
    }

    public static CancelToken forContext(Context context) {
        return create(context);
    }

    public static CancelToken createToken(Context context) {
        return create(context);
    }

    public static CancelToken getToken(Context context) {
        return create(context);
    }

    public static CancelToken get(Context context) {
        return create(context);
    }
}
