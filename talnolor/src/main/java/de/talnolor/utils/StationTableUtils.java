package de.talnolor.utils;

import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;

import java.util.List;

/**
 * Measures for laying out station table rows.
 */
public class StationTableUtils {

    /**
     * The number of characters the longest time of the entries needs in the given direction:
     * "HH:MM", plus the delay ("+N" or "-N") where a realtime time differs from the planned one.
     */
    public static int measureEntries(List<StopEntry> entries, boolean departure) {
        int width = 0;
        for (StopEntry entry : entries) {
            ProductInfo stop = entry.getStop();
            if (stop == null) {
                continue;
            }
            int planned = StopEntryHelper.getTime(entry, !departure, false);
            if (planned < 0) {
                continue;
            }
            int chars = 5;
            int real = StopEntryHelper.getTime(entry, !departure, true);
            int delay = DateTimeUtils.getTimeDifference(real, planned);
            if (delay != 0 && delay != Integer.MIN_VALUE) {
                chars += 1 + String.valueOf(Math.abs(delay)).length();
            }
            width = Math.max(width, chars);
        }
        return width;
    }
}
