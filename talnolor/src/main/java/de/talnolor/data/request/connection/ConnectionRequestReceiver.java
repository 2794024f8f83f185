package de.talnolor.data.request.connection;

/**
 * Takes a connection request to show or edit.
 */
public interface ConnectionRequestReceiver {

    void setConnection(ConnectionRequestParams connection);
}
