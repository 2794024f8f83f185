package de.talnolor.data.journey;

import de.talnolor.data.StopSequence;

/**
 * A journey whose stop sequence is loaded later.
 */
public interface JourneyDetail {

	void setStopSequence(StopSequence stopSequence);
}
