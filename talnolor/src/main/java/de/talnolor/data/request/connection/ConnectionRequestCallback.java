/*
 * Turns the steps of a kernel task into SEARCH events on its request's listeners; unlike the
 * online callback, this class never frees the request's lock.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.request.RequestError;

/**
 * Reports the steps of an offline search to the listeners of its request.
 */
class ConnectionRequestCallback {
    final ConnectionDataRegistry request;

    ConnectionRequestCallback(ConnectionDataRegistry request) {
        this.request = request;
    }

    void start() {
        request.notifyStart(ConnectionInfo.SEARCH);
    }

    void cancelRequest() {
        request.notifyCancel();
    }

    void fail(RequestError error) {
        request.notifyError(error);
    }

    void finish() {
        // The result is read when finish runs, so the task has to fill it before calling.
        if (request.result != null) {
            request.notifyResult(ConnectionInfo.SEARCH, request.result);
        }
        request.notifyFinished(ConnectionInfo.SEARCH);
    }
}
