package de.talnolor.data.connection;

import de.talnolor.data.Journey;
import de.talnolor.data.StopSequence;

/**
 * A journey that carries its own location request (the journey id); its stops are loaded by it.
 */
public interface ConnectionJourney extends Journey {

	void setStopSequence(StopSequence stopSequence);
}
