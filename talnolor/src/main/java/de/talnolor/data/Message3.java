package de.talnolor.data;

/**
 * An element of the data model that carries messages: a connection, a section, a stop or a
 * place. Lists of such elements are shown item by item.
 */
public interface Message3 {

	int getMessageCount();

	Message2 getMessage(int index);

	/** Number of items, the same as {@link #getMessageCount()}. */
	default int size() {
		return getMessageCount();
	}

	/** Item at an index, the same as {@link #getMessage(int)}. */
	default Object get(int index) {
		return getMessage(index);
	}
}
