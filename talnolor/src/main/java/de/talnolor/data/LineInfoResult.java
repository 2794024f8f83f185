package de.talnolor.data;

/**
 * The messages about a line.
 */
public interface LineInfoResult {

	Message3 getMessages();
}
