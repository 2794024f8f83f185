package de.talnolor.utils;

import de.talnolor.storage.AppStorage;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * String helpers: splitting and joining, UTF-8 conversion, the "key=value" line format of stored
 * requests and the product strings, where character i is '1' when product i is selected.
 */
public class StringUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** Minutes of a day; time differences are brought into the half day around zero. */
    private static final int DAY_MINUTES = 24 * 60;

    /**
     * Splits at each occurrence of the literal delimiter. Empty parts are kept, so "a,,b" gives
     * three parts. A null text gives an empty array.
     */
    public static String[] split(String text, String delimiter) {
        if (text == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int pos;
        while (delimiter.length() > 0 && (pos = text.indexOf(delimiter, start)) >= 0) {
            parts.add(text.substring(start, pos));
            start = pos + delimiter.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    public static String join(String[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        return join(Arrays.asList(parts), separator);
    }

    public static String join(List<String> parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                b.append(separator);
            }
            b.append(parts.get(i));
        }
        return b.toString();
    }

    /**
     * Joins with "|".
     */
    public static String join(String[] parts) {
        return join(parts, "|");
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF8);
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes(UTF8);
    }

    /**
     * Strict UTF-8: malformed input throws.
     */
    public static String decode(byte[] bytes) throws CharacterCodingException {
        return UTF8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes)).toString();
    }

    /**
     * Reads the bytes as ISO-8859-1, which never fails.
     */
    public static String decodeFallback(byte[] bytes) {
        return new String(bytes, LATIN1);
    }

    /**
     * Reads the "key=value" lines of a serialized request into a map. A line is split at its
     * first '='; lines without one are skipped. A null text gives an empty map.
     */
    public static Map<String, String> parseMap(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String line : split(text, "\n")) {
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return map;
    }

    public static Map<String, String> decode(String text) {
        return parseMap(text);
    }

    public static Map<String, String> parseParameterBytes(byte[] content) {
        return parseMap(bytesToString(content));
    }

    /**
     * Product string of a mask: character i is '1' when bit i is set, up to the highest set bit.
     * A mask of 0 gives "0".
     */
    public static String fromProductMask(int mask) {
        if (mask == 0) {
            return "0";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32 - Integer.numberOfLeadingZeros(mask); i++) {
            b.append((mask & (1 << i)) != 0 ? '1' : '0');
        }
        return b.toString();
    }

    /**
     * Mask of a product string. A null or empty string selects every product.
     */
    public static int toProductMask(String products) {
        if (products == null || products.length() == 0) {
            return Integer.MAX_VALUE;
        }
        int mask = 0;
        for (int i = 0; i < products.length() && i < 31; i++) {
            if (products.charAt(i) == '1') {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /**
     * Brings a difference of minutes that may run across midnight into the half day around zero,
     * e.g. 1435 gives -5 and -1430 gives 10.
     */
    public static int normalizeMinutes(int minutes) {
        int m = minutes % DAY_MINUTES;
        if (m > DAY_MINUTES / 2) {
            m -= DAY_MINUTES;
        } else if (m <= -DAY_MINUTES / 2) {
            m += DAY_MINUTES;
        }
        return m;
    }

    /**
     * Keeps the build stamp shipped with the app in the "firststart" storage under "stamp".
     */
    public static void applyStamp(byte[] file) {
        String stamp = bytesToString(file);
        if (stamp != null) {
            AppStorage.getPreferences("firststart").put("stamp", stamp.trim());
        }
    }
}
