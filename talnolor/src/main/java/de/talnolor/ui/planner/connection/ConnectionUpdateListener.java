package de.talnolor.ui.planner.connection;

import de.talnolor.data.Connection2;

/**
 * Is told when the details page shows another connection.
 */
public interface ConnectionUpdateListener {
    void onConnectionChanged(Connection2 connection);
}
