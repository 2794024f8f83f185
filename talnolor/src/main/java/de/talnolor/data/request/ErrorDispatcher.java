/*
 * Sends one RequestError to every request listener the registry returns, without checking whether
 * the request is still active or was cancelled.
 */
package de.talnolor.data.request;

import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequestListener;

/**
 * Reports an error to the listeners of a connection request.
 */
public class ErrorDispatcher {

    private final ConnectionDataRegistry registry;

    public ErrorDispatcher(ConnectionDataRegistry registry) {
        this.registry = registry;
    }

    public void dispatch(RequestError error) {
        // The registry is asked again at each dispatch.
        for (ConnectionRequestListener listener : registry.getRequestListeners()) {
            listener.onException(error);
        }
    }
}
