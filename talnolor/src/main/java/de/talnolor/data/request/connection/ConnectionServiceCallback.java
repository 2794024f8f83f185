/*
 * Forwards the events one request reports to the listeners of a target registry;
 * HybridConnectionRequest puts one on each of its inner requests so that its own listeners hear
 * them.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;

/**
 * Listens to one request and hands everything it hears on to the listeners of another request
 * that stands for it.
 */
public class ConnectionServiceCallback extends ConnectionCallbackAdapter {
    private final ConnectionDataRegistry target;

    public ConnectionServiceCallback(ConnectionDataRegistry target) {
        this.target = target;
    }

    /**
     * Each override sits on one link of a ConnectionRequestListener chain, so an event reaches the
     * target once, whatever entry name the source called.
     */
    @Override
    public void onActionChanged(ConnectionInfo action) {
        target.notifyStart(action);
    }

    @Override
    public void onActionResult(ConnectionInfo action, ConnectionList result) {
        target.notifyResult(action, result);
    }

    @Override
    public void onConnectionResult(Connection2 connection, ConnectionList result) {
        target.notifyRefreshed(connection, result);
    }

    @Override
    public void onActionDone(ConnectionInfo action) {
        target.notifyFinished(action);
    }

    /**
     * Overriding the end of the error chain also catches the RequestException variant, which
     * becomes a RequestError and runs down this chain.
     */
    @Override
    public void onRequest(RequestError error) {
        target.notifyError(error);
    }

    @Override
    public void onFinished() {
        target.notifyCancel();
    }
}
