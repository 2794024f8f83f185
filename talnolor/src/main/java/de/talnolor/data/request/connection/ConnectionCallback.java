/*
 * Declares the events of a group of connection requests: start, result and finish carry the
 * action, a single refresh carries the connection, and error and cancel carry neither.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;

/**
 * Hears the actions of a group of connection requests.
 */
public interface ConnectionCallback {

    void onStart(ConnectionInfo action);

    void onResult(ConnectionInfo action, ConnectionList result);

    void onRefreshed(Connection2 connection, ConnectionList result);

    void onFinished(ConnectionInfo action);

    void onException(RequestError error);

    void onCancel();
}
