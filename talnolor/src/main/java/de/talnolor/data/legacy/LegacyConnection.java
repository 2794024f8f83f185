package de.talnolor.data.legacy;

import de.talnolor.data.Connection2;

/**
 * A connection read from a legacy (XML) server answer.
 */
public interface LegacyConnection extends Connection2 {
}
