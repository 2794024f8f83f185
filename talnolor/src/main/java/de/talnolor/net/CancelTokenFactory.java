package de.talnolor.net;

import android.content.Context;

/**
 * Creates cancel tokens.
 */
public class CancelTokenFactory {

    public static CancelToken create(Context context) {
        return new CancelToken(context);
    }
}
