/*
 * Groups stop entries that share a name, direction, origin and stop location name, and orders such
 * groups for display. The first entry stands for the whole group, because matching and every
 * comparison read only getFirstEntry. compareWithTime orders by the optional sorter, then product
 * class, then name token by token, then direction or origin, and finally name length.
 */
package de.talnolor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import de.talnolor.data.StopEntry;
import de.talnolor.utils.EntryAggregationSorter;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.LinkedList;
import java.util.List;

public class EntryAggregation implements Comparable {

    public final List<StopEntry> entries;
    /**
     * Null unless options were passed to the constructor; when set, its result decides the order
     * before any other rule.
     */
    private EntryAggregationSorter sorter;

    @Override
    public int compareTo(@NonNull Object another) {
        return compareIgnoringTime((EntryAggregation) another);
    }

    public EntryAggregation(StopEntry entry, @Nullable AggregationOptions aggregationOptions) {
        if (aggregationOptions != null) {
            sorter = new EntryAggregationSorter();
            sorter.setAllowPartial(aggregationOptions.isAllowPartial());
            sorter.setAllowOverlap(aggregationOptions.isAllowOverlap());
        }
        entries = new LinkedList<StopEntry>();
        entries.add(entry);
    }

    /**
     * The constructor always adds one entry, so index 0 exists.
     */
    public StopEntry getFirstEntry() {
        return entries.get(0);
    }

    public boolean addIfMatches(StopEntry entry) {
        // Only the group's first entry is compared, so every member matches it field by field.
        if (isSameGroup(getFirstEntry(), entry)) {
            entries.add(entry);
            return true;
        }
        return false;
    }

    private boolean isSameGroup(StopEntry firstEntry, StopEntry entry) {
        return stringsEqual(firstEntry.getName(), entry.getName())
                && stringsEqual(firstEntry.getDirection(), entry.getDirection())
                && stringsEqual(firstEntry.getOrigin(), entry.getOrigin())
                && stringsEqual(firstEntry.getStop().getLocation().getName(),
                entry.getStop().getLocation().getName());
    }

    /**
     * Null-safe equality: two nulls count as equal, and one null never equals a non-null string.
     */
    private boolean stringsEqual(String string, String string2) {
        return (string == null && string2 == null) || (string != null && string2 !=
                null && string.equals(string2));
    }

    public int compareIgnoringTime(@NonNull EntryAggregation e2) {
        Log.w("EntryAggregation", "Compared EntryAggregations without regards to departure/arrival!" +
                " Consider using compareTo(EntryAggregation, boolean)!");
        // Same as compareWithTime with passesOnLeft true, so ties are broken by direction.
        return compareWithTime(e2, true);
    }

    public int compareWithTime(@NonNull EntryAggregation e2, boolean passesOnLeft) {
        int n = 0;
        if (sorter != null) {
            n = sorter.compare(this, e2);
            if (n != 0)
                return n;
        }
        n = getFirstEntry().getProductClass() - e2.getFirstEntry().getProductClass();
        if (n != 0) {
            return n;
        }
        // Compare names token by token, numeric tokens by value
        String s1 = getFirstEntry().getName();
        String s2 = e2.getFirstEntry().getName();
        int i, j;
        int l1 = s1.length();
        int l2 = s2.length();
        // Each pass reads one token from each name, starting at i and j, and advances both by the
        // token lengths; the loop ends when either name runs out.
        for (i = j = 0; i < l1 && j < l2; ) {
            String t1 = TalnolorTextFormatter.scanToken(s1, l1, i);
            i += t1.length();
            String t2 = TalnolorTextFormatter.scanToken(s2, l2, j);
            j += t2.length();
            if (TalnolorTextFormatter.isDigit(t1.charAt(0)) &&
                    TalnolorTextFormatter.isDigit(t2.charAt(0))) {
                // Digit tokens compare by value without parsing: the longer token is larger, so
                // "9" sorts before "10" because length 1 minus 2 gives -1; tokens of equal length
                // are compared digit by digit.
                int len = t1.length();
                n = len - t2.length();
                if (n == 0) {
                    for (int k = 0; k < len; ++k) {
                        n = t1.charAt(k) - t2.charAt(k);
                        if (n != 0)
                            return n;
                    }
                }
            } else {
                n = TalnolorTextFormatter.compareNames(t1, t2);
            }
            if (n != 0) {
                return n;
            }
        }
        // The names agreed on every token read, so the direction is compared when passesOnLeft is
        // true and the origin otherwise.
        String a = passesOnLeft ? getFirstEntry().getDirection() : getFirstEntry().getOrigin();
        String b = passesOnLeft ? e2.getFirstEntry().getDirection() : e2.getFirstEntry().getOrigin();
        n = TalnolorTextFormatter.compareNames(a, b);
        // Last tie-breaker: when all tokens read were equal, the shorter name sorts first.
        return n != 0 ? n : l1 - l2;
    }
}
