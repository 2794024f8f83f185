package de.talnolor.main;

import de.talnolor.data.DateTime;

/**
 * Gets the time picked in a time picker; the flag tells whether "now" was chosen.
 */
public interface OnTimeSelectedListener {
    void onTimeSelected(DateTime time, boolean now);
}
