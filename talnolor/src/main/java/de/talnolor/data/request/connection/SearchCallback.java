package de.talnolor.data.request.connection;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * Reports the steps of one action of an online connection request to the listeners of the
 * request, and frees the request's lock when the action ends.
 */
class SearchCallback implements RequestCallback {
    final ConnectionRefresher request;
    private ConnectionInfo action;

    SearchCallback(ConnectionRefresher request, ConnectionInfo action) {
        this.request = request;
        this.action = action;
    }

    void setAction(ConnectionInfo action) {
        this.action = action;
    }

    ConnectionInfo getAction() {
        return action;
    }

    void start() {
        request.notifyStart(action);
    }

    /** Hands the request's result on and ends the action. */
    void finish() {
        request.searchResult = request.result;
        if (request.result != null) {
            request.notifyResult(action, request.result);
        }
        request.notifyFinished(action);
        request.unlock();
    }

    @Override
    public void onException(RequestError error) {
        request.notifyError(error);
        request.unlock();
    }

    @Override
    public void onFailure(RequestException e) {
        for (ConnectionRequestListener listener : request.getRequestListeners()) {
            listener.onException(e);
        }
        request.unlock();
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onCancel() {
        request.notifyCancel();
        request.unlock();
    }

    @Override
    public void onComplete() {
    }
}
