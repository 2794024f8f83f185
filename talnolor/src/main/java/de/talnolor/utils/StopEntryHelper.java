package de.talnolor.utils;

import de.talnolor.data.DateTime;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;

import java.util.List;

/**
 * Filter and time checks for the entries of a station table.
 */
public class StopEntryHelper {

    /**
     * An entry matches when it has a time in the shown direction and, with a product filter
     * (a mask other than 0), its product class is one of the filtered ones.
     */
    public static boolean matchesFilter(StopEntry entry, int filter, boolean arrival) {
        if (getTime(entry, arrival, false) < 0) {
            return false;
        }
        return filter == 0 || (entry.getProductClass() & filter) != 0;
    }

    /**
     * Index of the first entry that has not left (or arrived) yet, realtime counted; the last
     * index when all are past, 0 for an empty list.
     */
    public static int findCurrentIndex(List<StopEntry> entries, boolean arrival) {
        int now = new DateTime().getTotalMinutes();
        for (int i = 0; i < entries.size(); i++) {
            DateTime time = getDateTime(entries.get(i), arrival, true);
            if (time == null || time.getTotalMinutes() >= now) {
                return i;
            }
        }
        return Math.max(0, entries.size() - 1);
    }

    /**
     * The entry's time (HHMM) in the given direction, the realtime time first if asked for;
     * negative when there is none.
     */
    public static int getTime(StopEntry entry, boolean arrival, boolean realtime) {
        ProductInfo stop = entry.getStop();
        if (stop == null) {
            return -1;
        }
        int planned = arrival ? stop.getScheduledArrivalTime() : stop.getScheduledDepartureTime();
        if (realtime) {
            int real = arrival ? stop.getRealtimeArrivalTime() : stop.getRealtimeDepartureTime();
            if (real >= 0) {
                return real;
            }
        }
        return planned;
    }

    /**
     * The entry's time as point in time on its date; null without a time.
     */
    public static DateTime getDateTime(StopEntry entry, boolean arrival, boolean realtime) {
        int time = getTime(entry, arrival, realtime);
        if (time < 0 || entry.getDate() == null) {
            return null;
        }
        return new DateTime(entry.getDate().getDate(), time);
    }
}
