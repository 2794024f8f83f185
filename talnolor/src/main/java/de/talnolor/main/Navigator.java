package de.talnolor.main;

import de.talnolor.data.DateTime;

/**
 * Takes the options chosen in a lookup options dialog.
 */
public interface Navigator {
    /**
     * @param departureTime the chosen departure time, null to turn the option off
     */
    void apply(DateTime departureTime, boolean specificFirstHop);
}
