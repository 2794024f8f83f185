package de.talnolor.data.request.connection;

/**
 * Base of listeners that override only the events they need.
 */
public abstract class ConnectionCallbackAdapter implements ConnectionRequestListener {
}
