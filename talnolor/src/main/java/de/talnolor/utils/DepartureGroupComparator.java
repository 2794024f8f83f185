package de.talnolor.utils;

import de.talnolor.EntryAggregation;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;

import java.util.Comparator;

/**
 * Orders departure groups by their next departure: with grouped sorting the earliest of all
 * entries of a group, else its first entry. In countdown mode realtime times count. Groups
 * without a time come last; equal times keep the natural group order.
 */
public class DepartureGroupComparator implements Comparator<EntryAggregation> {

    private boolean groupedSorting;
    private boolean countdownMode;

    public void setGroupedSorting(boolean groupedSorting) {
        this.groupedSorting = groupedSorting;
    }

    public void setCountdownMode(boolean countdownMode) {
        this.countdownMode = countdownMode;
    }

    @Override
    public int compare(EntryAggregation a1, EntryAggregation a2) {
        int t1 = getMinutes(a1);
        int t2 = getMinutes(a2);
        if (t1 != t2) {
            return t1 < t2 ? -1 : 1;
        }
        return a1.compareWithTime(a2, true);
    }

    private int getMinutes(EntryAggregation aggregation) {
        int minutes = Integer.MAX_VALUE;
        for (StopEntry entry : aggregation.entries) {
            DateTime time = StopEntryHelper.getDateTime(entry, false, countdownMode);
            if (time != null) {
                minutes = Math.min(minutes, time.getTotalMinutes());
            }
            if (!groupedSorting) {
                break;
            }
        }
        return minutes;
    }
}
