package de.talnolor.input.datetime;

import de.talnolor.data.DateTime;

/**
 * The date and time input of a request screen.
 */
public interface DateTimeController {

    /** Shows the request's date and time again. */
    void update();

    /** Sets the request's date and time; null is now. */
    void setDateTime(DateTime time);
}
