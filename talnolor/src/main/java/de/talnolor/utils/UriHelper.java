package de.talnolor.utils;

import android.net.Uri;

/**
 * Reads the packed request of an app link: the still encoded text after '?', or null.
 */
public class UriHelper {

    public static String read(Uri uri) {
        return uri != null ? uri.getEncodedQuery() : null;
    }
}
