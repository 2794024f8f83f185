package de.talnolor.stationtable.grouping;

import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the entries of a station table that belong to a group. The group is a product mask;
 * 0 stands for all entries.
 */
public class StopEntryCollector {

    /**
     * The entries of the table in table order; an empty list for no table.
     */
    public List<StopEntry> collect(StopTable table, int group) {
        List<StopEntry> entries = new ArrayList<>();
        if (table == null) {
            return entries;
        }
        for (int i = 0; i < table.getEntryCount(); i++) {
            StopEntry entry = table.getEntry(i);
            if (entry != null && (group == 0 || (entry.getProductClass() & group) != 0)) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
