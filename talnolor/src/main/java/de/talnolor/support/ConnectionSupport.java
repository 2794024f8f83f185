package de.talnolor.support;

import de.talnolor.data.Connection2;

/**
 * Tells which connections the guided navigation can follow: complete ones with at least one
 * section.
 */
public class ConnectionSupport {

    private static final ConnectionSupport instance = new ConnectionSupport();

    public static ConnectionSupport getInstance() {
        return instance;
    }

    public boolean isSupported(Connection2 connection) {
        return connection != null && connection.getSectionCount() > 0 && !connection.isPartial();
    }
}
