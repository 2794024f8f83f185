package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;

/**
 * A connection request that can be listened to and refresh single connections.
 */
public interface DataRegistry {

    void addListener(ConnectionRequestListener listener);

    void removeListener(ConnectionRequestListener listener);

    void refresh(Connection2 connection);

    /** Loads later connections. */
    void scrollForward();

    /** Loads earlier connections. */
    void scrollBackward();
}
