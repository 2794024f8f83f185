package de.talnolor.utils;

import java.util.UUID;

/**
 * Derives stable ids from texts.
 */
public class IdUtils {

    /**
     * The same text always gives the same id.
     */
    public static String createId(String text) {
        return UUID.nameUUIDFromBytes(StringUtil.stringToBytes(text != null ? text : "")).toString();
    }
}
