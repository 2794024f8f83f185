package de.talnolor.net;

import android.content.Context;

/**
 * Creates the cancel token of a new request. Each call returns a fresh token.
 */
public class Cipher {

    public static CancelToken create(Context context) {
        return new CancelToken(context);
    }
}
