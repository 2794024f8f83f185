package de.talnolor.main;

import de.talnolor.data.DateTime;

/**
 * Told when the date of a date picker changes; the flag tells whether the search looks ahead.
 */
public interface DateChangeListener {
    void onDateChanged(DateTime dateTime, boolean isFutureSearch);
}
