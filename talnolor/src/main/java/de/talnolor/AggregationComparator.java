/*
 * Orders EntryAggregation objects for sorting by delegating to compareWithTime, with the departure
 * flag fixed at construction choosing direction or origin as tie-breaker.
 */
package de.talnolor;

import java.util.Comparator;

final class AggregationComparator implements Comparator {
    final boolean departure;

    AggregationComparator(boolean departure) {
        this.departure = departure;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareEntries((EntryAggregation) o, (EntryAggregation) o1);
    }

    public int compareEntries(EntryAggregation e1, EntryAggregation e2) {
        return e1.compareWithTime(e2, departure);
    }
}
