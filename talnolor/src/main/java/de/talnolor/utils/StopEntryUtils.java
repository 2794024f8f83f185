package de.talnolor.utils;

import de.talnolor.data.StopEntry;

import java.util.List;

/**
 * Summaries of lists of station table entries.
 */
public class StopEntryUtils {

    /**
     * The product classes of all entries that have a time in the given direction, as bit mask.
     */
    public static int getProductClasses(List<StopEntry> entries, boolean departure) {
        int classes = 0;
        for (StopEntry entry : entries) {
            if (StopEntryHelper.getTime(entry, !departure, false) >= 0) {
                classes |= entry.getProductClass();
            }
        }
        return classes;
    }
}
