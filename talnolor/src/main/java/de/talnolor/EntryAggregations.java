/*
 * Builds EntryAggregation lists from stop entries and flattens them into display rows. groupByMask
 * sorts entries into TreeMap buckets keyed by the index of each matching product-class mask.
 * Inside a bucket, addToList merges each entry into the first aggregation that accepts it or
 * starts a new one. toDisplayItems then writes a key row followed by that bucket's sorted
 * aggregations.
 */
package de.talnolor;

import android.support.annotation.Nullable;

import de.talnolor.data.StopTable;
import de.talnolor.data.StopEntry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EntryAggregations {

    /**
     * Passes null options, so the aggregations built here have no sorter.
     */
    public static List<EntryAggregation> collectEntries(StopTable stays) {
        ArrayList<EntryAggregation> list = new ArrayList<EntryAggregation>();
        for (int i = 0; i < stays.getEntryCount(); i++) {
            StopEntry entry = stays.getEntry(i);
            addToList(list, entry, null);
        }
        return list;
    }

    public static AbstractMap<Integer, List<EntryAggregation>> groupByMask(int[] groupMasks, List<StopEntry> entryList,
            @Nullable AggregationOptions aggregationOptions) {
        AbstractMap<Integer, List<EntryAggregation>> entriesByGroup = new TreeMap<Integer,
                List<EntryAggregation>>();
        for (StopEntry entry : entryList) {
            boolean groupingMatch = false;
            // An entry joins every group whose mask shares a bit with its product class: with
            // masks {1, 6}, class 3 lands in groups 0 and 1, and class 2 only in group 1.
            for (int groupIndex = 0; groupIndex < groupMasks.length; groupIndex++) {
                if ((groupMasks[groupIndex] & entry.getProductClass()) != 0) {
                    addToGroup(entriesByGroup, groupIndex, entry, aggregationOptions);
                    groupingMatch = true;
                }
            }
            // Entries matching no mask go under Integer.MAX_VALUE, which the TreeMap orders after
            // every real group index.
            if (!groupingMatch) {
                addToGroup(entriesByGroup, Integer.MAX_VALUE, entry, aggregationOptions);
            }
        }
        return entriesByGroup;
    }

    private static void addToGroup(AbstractMap<Integer, List<EntryAggregation>> entriesByGroup,
            Integer groupIndex, StopEntry entry, @Nullable AggregationOptions aggregationOptions) {
        // A new bucket gets a fresh aggregation directly, since an empty list has nothing to match
        // against.
        if (entriesByGroup.get(groupIndex) == null) {
            entriesByGroup.put(groupIndex, new LinkedList<EntryAggregation>());
            entriesByGroup.get(groupIndex).add(new EntryAggregation(entry, aggregationOptions));
        } else {
            addToList(entriesByGroup.get(groupIndex), entry, aggregationOptions);
        }
    }

    private static void addToList(List<EntryAggregation> list, StopEntry entry,
            @Nullable AggregationOptions aggregationOptions) {
        boolean entryAdded = false;
        // Stops at the first aggregation that accepts the entry, so an entry is never added to two
        // aggregations in one list.
        for (int j = 0; j < list.size(); j++) {
            entryAdded = list.get(j).addIfMatches(entry);
            if (entryAdded) {
                break;
            }
        }
        if (!entryAdded) {
            list.add(new EntryAggregation(entry, aggregationOptions));
        }
    }

    public static ArrayList<DisplayItem> toDisplayItems(AbstractMap<Integer, List<EntryAggregation>> groupedEntries,
            boolean passesOnLeft) {
        ArrayList<DisplayItem> list = new ArrayList<DisplayItem>();
        Iterator<Map.Entry<Integer, List<EntryAggregation>>> iter =
                groupedEntries.entrySet().iterator();
        while (iter.hasNext()) {
            AbstractMap.Entry<Integer, List<EntryAggregation>> entry = iter.next();
            list.add(new DisplayItem(entry.getKey()));
            List<EntryAggregation> aggregatedEntries = entry.getValue();
            // Sorts each bucket's list in place, which changes the lists inside the passed map;
            // with a map from groupByMask, the key rows come out in ascending order.
            Collections.sort(aggregatedEntries, new AggregationComparator(passesOnLeft));
            for (EntryAggregation aggregatedEntry : aggregatedEntries) {
                list.add(new DisplayItem(aggregatedEntry));
            }
        }
        return list;
    }

}
