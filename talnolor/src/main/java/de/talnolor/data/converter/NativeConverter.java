/*
 * Static pass-through helpers that hand dates, times, strings and locations to HLibConverter and
 * return the native library types used by the offline connection search. No conversion logic lives
 * here.
 */
package de.talnolor.data.converter;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.offline.HLibConverter;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;

/**
 * Converts request data for the offline kernel's connection search.
 */
public class NativeConverter {

    public static HLibDate toHLibDate(DateTime dateTime) {
        return HLibConverter.toHLib(dateTime);
    }

    public static HLibTime toHLibTime(DateTime dateTime) {
        return HLibConverter.toHLibTime(dateTime);
    }

    public static HLibString toHLibString(String text) {
        return HLibConverter.toHLib(text);
    }

    public static HLibLocation toHLibLocation(Location2 location) {
        return HLibConverter.toHLib(location);
    }
}
