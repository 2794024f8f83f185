package de.talnolor.utils;

import de.talnolor.data.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the time stamps of the download server.
 */
public class DateParser {

    private static final String[] PATTERNS = {"yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy HH:mm", "yyyyMMdd", "dd.MM.yyyy", "yyyy-MM-dd"};

    /**
     * Parses a time stamp in one of the known forms. Answers null for null or an unknown form.
     */
    public static DateTime parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (String pattern : PATTERNS) {
            if (pattern.replace("'", "").length() != value.length()) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return new DateTime(format.parse(value));
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
