package de.talnolor.data;

/**
 * A remark that applies to the stops from one index to another of a journey.
 */
public interface JourneyRange {

	int getFromIndex();

	int getToIndex();

	String getRemark();
}
