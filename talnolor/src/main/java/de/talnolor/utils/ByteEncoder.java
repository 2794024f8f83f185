package de.talnolor.utils;

import android.util.Base64;

/**
 * Encodes bytes as URL-safe Base64 text without line breaks.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
