package de.talnolor.data.schedule;

import de.talnolor.data.Connection2;

/**
 * A connection from the timetable alone (offline data), without real time.
 */
public interface ScheduledConnection extends Connection2 {
}
