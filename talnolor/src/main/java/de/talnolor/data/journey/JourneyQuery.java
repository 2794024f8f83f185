package de.talnolor.data.journey;

/**
 * Identifies a walk of a connection at the footpath server.
 */
public interface JourneyQuery {

	String getLd();

	int getSequenceNumber();

	String getIdent();
}
