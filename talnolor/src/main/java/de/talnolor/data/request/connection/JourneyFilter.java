package de.talnolor.data.request.connection;

/**
 * Restricts a connection search to the first or the last connection of the day.
 */
public enum JourneyFilter {
	FIRST, LAST
}
