package de.talnolor.data;

/**
 * A server connection group of a search result.
 */
public interface GroupProvider extends RequestGroup {
}
