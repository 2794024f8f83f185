/*
 * Holds the navigation's key, connection, section and request in final fields; sectionIndex is a
 * boxed Integer, so it may be null.
 */
package de.talnolor.storage;

import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * The connection and request of the running navigation.
 */
public class NavigationState {

    public final String key;
    public final Connection2 connection;
    public final Integer sectionIndex;
    public final ConnectionRequest request;

    public NavigationState(String key, Connection2 connection, Integer sectionIndex, ConnectionRequest request) {
        this.key = key;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.request = request;
    }
}
