/*
 * Listens to the wrapped request service and mirrors its progress into the owning
 * ConnectionRequestService. Each callback takes the owner's lock, updates its result and action
 * fields around the inherited handling, and releases the lock in a finally block. An action change
 * records the completed action and clears the requested one, and a new search drops the old
 * result. Errors, finishing and completed actions reset completedAction to NOP.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.impl.BasicConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionServiceCallback;
import de.talnolor.utils.ErrorMessageResolver;

class ConnectionRequestCallback extends ConnectionServiceCallback {
    final ConnectionRequestService service;

    ConnectionRequestCallback(ConnectionRequestService service) {
        super(service);
        this.service = service;
    }

    @Override
    public void onRequest(RequestError error) {
        service.acquireLock();
        try {
            // An error that arrives before any result still leaves a list carrying the error, so
            // getResult returns that list rather than null.
            if (service.result == null) {
                service.result = new BasicConnectionList(service.request, error);
            }
            super.onRequest(error);
            service.completedAction = ConnectionInfo.NOP;
        } finally {
            service.releaseLock();
        }
    }

    @Override
    public void onException(RequestException exception) {
        // Turns the exception into a RequestError with a readable message and reuses onRequest.
        // onRequest takes the lock itself.
        this.onRequest(new RequestError(ErrorMessageResolver.getExceptionMessage(service.context, exception)));
    }

    @Override
    public void onFinished() {
        service.acquireLock();
        try {
            super.onFinished();
            service.completedAction = ConnectionInfo.NOP;
        } finally {
            service.releaseLock();
        }
    }

    @Override
    public void onActionChanged(ConnectionInfo action) {
        service.acquireLock();
        try {
            service.completedAction = action;
            service.requestedAction = ConnectionInfo.NOP;
            if (action == ConnectionInfo.SEARCH) {
                // The old result is cleared before the inherited handling runs, so nothing from
                // the previous search stays in the owner.
                service.result = null;
            }
            super.onActionChanged(action);
        } finally {
            service.releaseLock();
        }
    }

    @Override
    public void onActionResult(ConnectionInfo action, ConnectionList result) {
        service.acquireLock();
        try {
            super.onActionResult(action, result);
            // The result is stored only after the inherited handling returns, still under the
            // lock.
            service.result = result;
        } finally {
            service.releaseLock();
        }
    }

    @Override
    public void onActionDone(ConnectionInfo action) {
        service.acquireLock();
        try {
            super.onActionDone(action);
            service.completedAction = ConnectionInfo.NOP;
        } finally {
            service.releaseLock();
        }
    }

    @Override
    public void onConnectionResult(Connection2 connection, ConnectionList result) {
        service.acquireLock();
        try {
            super.onConnectionResult(connection, result);
            // A single loaded connection replaces the whole stored result with the list that
            // arrived with it.
            service.result = result;
        } finally {
            service.releaseLock();
        }
    }
}
