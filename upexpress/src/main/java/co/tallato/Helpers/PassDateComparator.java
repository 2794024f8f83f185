/*
 * Comparator that puts the earliest expiration first and puts passes with no expiration after all
 * dated ones.
 */
package co.tallato.Helpers;

import co.tallato.sdk.Pass;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders passes by expiration, soonest first. Passes without an expiration go last.
 */
public class PassDateComparator implements Comparator<Pass> {

    @Override
    public int compare(Pass first, Pass second) {
        return compareExpirations(first.getExpiration(), second.getExpiration());
    }

    /**
     * Nulls are handled before Calendar.compareTo so it is never called on null: (null, dated)
     * returns 1, placing the undated pass last, and two dated passes compare by their time in
     * milliseconds.
     */
    static int compareExpirations(Calendar first, Calendar second) {
        if (first == null && second == null) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        return first.compareTo(second);
    }
}
