package de.talnolor.utils;

import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;

import java.util.Comparator;

/**
 * Orders station table entries by their planned time in the shown direction; entries without a
 * time come last. In the detailed view equal times are ordered by product class and name.
 */
public class StopEntryComparator implements Comparator<StopEntry> {

    private boolean arrival;
    private boolean detailed;

    public void setArrival(boolean arrival) {
        this.arrival = arrival;
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    @Override
    public int compare(StopEntry e1, StopEntry e2) {
        DateTime t1 = StopEntryHelper.getDateTime(e1, arrival, false);
        DateTime t2 = StopEntryHelper.getDateTime(e2, arrival, false);
        if (t1 == null || t2 == null) {
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        int n = t1.getTotalMinutes() - t2.getTotalMinutes();
        if (n != 0 || !detailed) {
            return n;
        }
        n = e1.getProductClass() - e2.getProductClass();
        if (n != 0) {
            return n;
        }
        return TalnolorTextFormatter.compareNames(e1.getName(), e2.getName());
    }
}
