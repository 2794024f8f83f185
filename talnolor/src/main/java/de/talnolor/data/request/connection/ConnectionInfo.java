package de.talnolor.data.request.connection;

/**
 * The action a connection request performs.
 */
public enum ConnectionInfo {
	NOP, SEARCH, REFRESH_ALL, REFRESH_SINGLE, SCROLL_UP, SCROLL_DOWN, SEARCH_FIRST, SEARCH_LAST
}
