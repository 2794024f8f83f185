/*
 * One list row: either a group header holding groupKey or an aggregation entry.
 */
package de.talnolor;

public class DisplayItem {
    public EntryAggregation entry;
    public int groupKey = Integer.MIN_VALUE;

    public DisplayItem(int i) {
        groupKey = i;
    }

    public DisplayItem(EntryAggregation aggregation) {
        entry = aggregation;
    }
}
