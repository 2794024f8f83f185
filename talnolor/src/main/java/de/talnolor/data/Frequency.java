package de.talnolor.data;

import java.util.List;

/**
 * How often a section runs, with the alternative trips.
 */
public interface Frequency {

	/** Shortest interval in minutes. */
	int getMinInterval();

	/** Longest interval in minutes. */
	int getMaxInterval();

	List<Journey> getAlternatives();
}
