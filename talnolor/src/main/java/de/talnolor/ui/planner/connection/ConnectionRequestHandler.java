package de.talnolor.ui.planner.connection;

import de.talnolor.data.Connection2;

/**
 * Keeps the connection the user picked from a result list.
 */
public interface ConnectionRequestHandler {

    void setSelectedConnection(Connection2 con);
}
