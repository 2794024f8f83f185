package de.talnolor.utils;

import de.talnolor.EntryAggregation;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;

import java.util.Comparator;

/**
 * Orders aggregations chronologically by their first entry: by departure, or by arrival where an
 * entry only arrives and partial entries are allowed; with overlap allowed, realtime times count.
 * Aggregations without a time sort after those with one and compare as equal among themselves.
 */
public class EntryAggregationSorter implements Comparator<EntryAggregation> {

    private boolean allowPartial;
    private boolean allowOverlap;

    public void setAllowPartial(boolean allowPartial) {
        this.allowPartial = allowPartial;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    @Override
    public int compare(EntryAggregation a1, EntryAggregation a2) {
        DateTime t1 = getTime(a1.getFirstEntry());
        DateTime t2 = getTime(a2.getFirstEntry());
        if (t1 == null || t2 == null) {
            return t1 == t2 ? 0 : (t1 == null ? 1 : -1);
        }
        return t1.getTotalMinutes() - t2.getTotalMinutes();
    }

    private DateTime getTime(StopEntry entry) {
        DateTime time = StopEntryHelper.getDateTime(entry, false, allowOverlap);
        if (time == null && allowPartial) {
            time = StopEntryHelper.getDateTime(entry, true, allowOverlap);
        }
        return time;
    }
}
