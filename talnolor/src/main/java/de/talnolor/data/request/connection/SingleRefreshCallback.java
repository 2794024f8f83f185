package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;

/**
 * The callback of the refresh of a single connection.
 */
class SingleRefreshCallback extends SearchCallback {

    SingleRefreshCallback(ConnectionRefresher request) {
        super(request, ConnectionInfo.REFRESH_SINGLE);
    }

    /**
     * Hands the refreshed connection on, with the list it belongs to (the request's result if
     * none is given), and ends the action.
     */
    void deliverResult(Connection2 connection, ConnectionList list) {
        request.notifyStart(getAction());
        request.notifyRefreshed(connection, list != null ? list : request.result);
        request.notifyFinished(getAction());
        request.unlock();
    }
}
