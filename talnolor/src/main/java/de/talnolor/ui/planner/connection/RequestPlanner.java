package de.talnolor.ui.planner.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * A screen that plans connections for a request: the planner form, favorites and push messages
 * hand it the request to search.
 */
public interface RequestPlanner {

    void search(ConnectionRequest connectionRequest);

    /**
     * Searches the request as it is.
     */
    default void setRequest(ConnectionRequest request) {
        search(request);
    }

    /**
     * Searches a copy of the request that departs now.
     */
    default void setRequestDepartingNow(ConnectionRequest request) {
        ConnectionRequest now = new ConnectionRequest(request);
        now.setRequestTime(new DateTime());
        now.setDeparture(true);
        search(now);
    }

    /**
     * Searches the request that belongs to a connection (e.g. of a push subscription).
     */
    default void setConnection(ConnectionRequest route) {
        search(route);
    }
}
