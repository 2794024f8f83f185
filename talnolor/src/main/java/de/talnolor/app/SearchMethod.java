package de.talnolor.app;

/**
 * Where connections, stops and trains are searched (config SEARCH_METHOD).
 */
public enum SearchMethod {
    ONLINE, OFFLINE, HYBRID
}
