package de.talnolor.requestinput.time;

import de.talnolor.data.DateTime;

/**
 * The time input of a request screen.
 */
public interface TimeInputHelper {

    /** The selected time, null for now. */
    DateTime getTime();

    void setTime(DateTime time);

    /** Shows the current time and direction again. */
    void refresh();
}
