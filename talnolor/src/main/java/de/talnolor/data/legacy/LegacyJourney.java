package de.talnolor.data.legacy;

import de.talnolor.data.Journey;

/**
 * A journey read from a legacy (XML) server answer.
 */
public interface LegacyJourney extends Journey {
}
