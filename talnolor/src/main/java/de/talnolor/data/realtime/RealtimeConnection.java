package de.talnolor.data.realtime;

import de.talnolor.data.Connection2;

/**
 * A connection followed with real time data while it is travelled.
 */
public interface RealtimeConnection extends Connection2 {
}
