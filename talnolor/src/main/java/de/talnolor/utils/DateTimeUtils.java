package de.talnolor.utils;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;

/**
 * Times of connection sections as points in time, and differences of timetable times.
 */
public class DateTimeUtils {

    /**
     * Minutes from reference to time, both HHMM (hours may pass 24). Integer.MIN_VALUE when one of
     * them is missing (negative).
     */
    public static int getTimeDifference(int time, int reference) {
        if (time < 0 || reference < 0) {
            return Integer.MIN_VALUE;
        }
        return (time / 100 * 60 + time % 100) - (reference / 100 * 60 + reference % 100);
    }

    /**
     * The departure (or arrival) of the section on the connection's date: the realtime time if
     * there is one, else the planned time, else the time of the other direction.
     */
    public static DateTime getSectionTime(Connection2 connection, ConSection section, boolean departure) {
        int time = ConnectionUtil.stopTimeOrFallback(departure ? section.getDeparture() : section.getArrival(), departure);
        if (time >= 0) {
            return new DateTime(connection.getDate().getDate(), time);
        }
        return new DateTime(connection.getDate());
    }
}
