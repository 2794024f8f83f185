package de.talnolor.data;

/**
 * Something that carries a list of messages.
 */
public interface MessageContainer {

	int getMessageCount();

	Message2 getMessage(int index);
}
