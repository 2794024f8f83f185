package de.talnolor.e.criteria;

import de.talnolor.geo.LocationFix;

/**
 * Provides a criterion interface for the requesting of the device location.
 *
 * Any implementing class can be used to filter location fixes in memory objects deriving from
 * {@link de.talnolor.e.criteria.LocationCriteria}.
 */
public interface Criterion {

    /**
     * Evaluates a location fix according to a defined criteria
     *
     * @param fix the location fix to evaluate
     * @return true if location should be accepted
     */
    boolean accept(LocationFix fix);

}
