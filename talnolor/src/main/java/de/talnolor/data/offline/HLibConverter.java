/*
 * Static helpers that turn data-model locations, dates, times and strings into the kernel's HLib
 * objects.
 */
package de.talnolor.data.offline;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;

import java.util.Calendar;

/**
 * Converts the data model into the objects of the offline kernel.
 */
public class HLibConverter {

    /** Null for a null location. */
    public static HLibLocation toHLib(Location2 location) {
        // A null location maps to null rather than to an empty kernel location.
        if (location == null) {
            return null;
        }
        return new HLibLocation(location.getName(), location.getType(), location.getX(), location.getY());
    }

    public static HLibDate toHLib(DateTime dateTime) {
        // Calendar months count from zero, so one is added: January gives 0 + 1 = 1.
        return new HLibDate(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH) + 1,
                dateTime.get(Calendar.DAY_OF_MONTH));
    }

    public static HLibTime toHLibTime(DateTime dateTime) {
        // Keeps only the hour of day (0 to 23) and the minute; seconds are dropped.
        return new HLibTime(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
    }

    public static HLibString toHLib(String text) {
        return new HLibString(text);
    }
}
