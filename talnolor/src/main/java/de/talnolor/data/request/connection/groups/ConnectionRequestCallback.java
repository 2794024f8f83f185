package de.talnolor.data.request.connection.groups;

import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.impl.BasicConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionServiceCallback;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Every handler runs under the service lock, so result and action fields change together with the
 * superclass callback.
 */
class ConnectionRequestCallback extends ConnectionServiceCallback {
    final ConnectionRequestService outer;

    ConnectionRequestCallback(ConnectionRequestService outer) {
        super(outer);
        this.outer = outer;
    }

    @Override
    public void onRequest(RequestError error) {
        outer.acquireLock();
        try {
            // A result that already exists is kept. An error list is created only when nothing has
            // arrived yet.
            if (outer.result == null) {
                outer.result = new BasicConnectionList(outer.request, error);
            }
            super.onRequest(error);
            outer.completedAction = ConnectionInfo.NOP;
        } finally {
            outer.releaseLock();
        }
    }

    @Override
    public void onException(RequestException exception) {
        // Turns the exception into a RequestError with a resolved message and reuses onRequest,
        // which takes the lock.
        this.onRequest(new RequestError(ErrorMessageResolver.getMessage(outer.context, exception)));
    }

    @Override
    public void onFinished() {
        outer.acquireLock();
        try {
            super.onFinished();
            outer.completedAction = ConnectionInfo.NOP;
        } finally {
            outer.releaseLock();
        }
    }

    @Override
    public void onActionChanged(ConnectionInfo action) {
        outer.acquireLock();
        try {
            // The action moves from requested to running.
            outer.completedAction = action;
            outer.requestedAction = ConnectionInfo.NOP;
            // A new search drops the previous result, so old and new connections are never
            // combined.
            if (action == ConnectionInfo.SEARCH) {
                outer.result = null;
            }
            super.onActionChanged(action);
        } finally {
            outer.releaseLock();
        }
    }

    @Override
    public void onActionResult(ConnectionInfo action, ConnectionList result) {
        outer.acquireLock();
        try {
            super.onActionResult(action, result);
            // Stored only after the superclass has handled the result.
            outer.result = result;
        } finally {
            outer.releaseLock();
        }
    }

    @Override
    public void onActionDone(ConnectionInfo action) {
        outer.acquireLock();
        try {
            super.onActionDone(action);
            outer.completedAction = ConnectionInfo.NOP;
        } finally {
            outer.releaseLock();
        }
    }

    @Override
    public void onConnectionResult(Connection2 connection, ConnectionList result) {
        outer.acquireLock();
        try {
            super.onConnectionResult(connection, result);
            outer.result = result;
        } finally {
            outer.releaseLock();
        }
    }
}
