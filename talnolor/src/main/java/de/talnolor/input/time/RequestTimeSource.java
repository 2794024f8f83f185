package de.talnolor.input.time;

import de.talnolor.data.DateTime;
import de.talnolor.requestinput.direction.DirectionHolder;

/**
 * Holds the time of a request (null for now) and whether it is a departure or an arrival time.
 */
public interface RequestTimeSource extends DirectionHolder {

    DateTime getRequestTime();

    void setRequestTime(DateTime time);
}
