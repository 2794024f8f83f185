package de.talnolor.data;

/**
 * A push channel as the connection overview shows it.
 */
public interface Channel {

	String getId();

	boolean isPausedToday();
}
