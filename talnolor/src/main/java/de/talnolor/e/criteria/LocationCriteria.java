package de.talnolor.e.criteria;

import android.support.annotation.NonNull;

import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationFix;

import java.util.ArrayList;
import java.util.List;

/**
 * A memory object used as a request criteria for the device location.
 *
 * Location fixes can be filtered according to the added criteria and the result delivered to
 * the listener.
 */
public class LocationCriteria {

    /**
     * 0 means no expiration, since FusedLocationRequest applies only positive values.
     */
    private long expiration = 0L;

    /**
     * A value of 0 or less means a single fix; positive values are update intervals in ms for both
     * providers.
     */
    private int interval = 0;

    /**
     * Checked in insertion order; the first rejection ends matches.
     */
    private List<Criterion> criteria = new ArrayList<>();

    private LocationCallback2 listener;

    /**
     *
     * @param listener  The listener to be called upon errors and results
     */
    public LocationCriteria(@NonNull LocationCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Test whether a location fix is accepted by all previously added criteria.
     *
     * @param fix the location fix to test
     * @return false if at least one criterion rejects
     */
    public final boolean matches(LocationFix fix) {
        // With no criteria, every fix matches.
        boolean matches = true;

        for(Criterion criterion : criteria) {
            if(!criterion.accept(fix)) {
                matches = false;
                break;
            }
        }

        return matches;
    }

    /**
     * Add a criterion to the criteria set.
     *
     * @param criterion the criterion to add
     */
    public LocationCriteria addCriterion(Criterion criterion) {
        // Duplicates are kept. A null entry makes matches throw a NullPointerException.
        criteria.add(criterion);

        return this;
    }

    /**
     * @return The expiration time for the request in milliseconds
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * @param expiration The expiration time for the request in milliseconds
     */
    public LocationCriteria setExpiration(long expiration) {
        this.expiration = expiration;

        return this;
    }

    /**
     * The time a single fix is waited for, as expiration.
     */
    public LocationCriteria setTimeout(long timeout) {
        return setExpiration(timeout);
    }

    /**
     * @return The interval time for the request in milliseconds
     */
    public int getInterval() {
        return interval;
    }

    /**
     * @param interval The interval time for the request in milliseconds
     */
    public LocationCriteria setInterval(int interval) {
        this.interval = interval;

        return this;
    }

    /**
     * @return Return the Callback listener for updates
     */
    public LocationCallback2 getListener() {
        return listener;
    }
}
