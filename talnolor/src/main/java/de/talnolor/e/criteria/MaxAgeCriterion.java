package de.talnolor.e.criteria;

import de.talnolor.data.DateTime;
import de.talnolor.geo.LocationFix;

/**
 * An criterion accepting only {@link LocationFix} with <strong>real</strong> time of {@code maxAge} ms ago maximum.
 */
public class MaxAgeCriterion implements Criterion {

    /**
     * Default criterion with a maximum age of 10 seconds
     */
    public final static MaxAgeCriterion DEFAULT = new MaxAgeCriterion(10000);

    private long maxAgeMillis;

    /**
     * Create a new criterion.
     *
     * @param maxAge Maximum age of an accepted location fix in milliseconds
     */
    public MaxAgeCriterion(long maxAge) {
        maxAgeMillis = maxAge;
    }

    @Override
    public boolean accept(LocationFix fix) {
        DateTime fixtime = fix.getTime();

        // current time in milliseconds
        long now = new DateTime().getMillis();
        // A negative maxAge uses cutoff 0, accepting any fix with a non-negative time. For
        // example, maxAge 10000 at now 50000 accepts fixes from 40000 on.
        long millisBefore = maxAgeMillis >= 0 ? now - maxAgeMillis : 0;

        return millisBefore <= fixtime.getMillis();
    }
}
