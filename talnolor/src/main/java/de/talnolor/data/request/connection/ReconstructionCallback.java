package de.talnolor.data.request.connection;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * Hears the reconstruction of a connection that fills in a missing start or target. During a
 * search the errors go to the search's callback. A validation goes on without the connection,
 * so it needs to hear nothing. The end of the reconstruction is not the end of the search.
 */
class ReconstructionCallback implements RequestCallback {
    private final RequestCallback callback;

    ReconstructionCallback(ConnectionSearchTask task, RequestCallback callback) {
        this.callback = callback;
    }

    ReconstructionCallback(ValidatingConnectionRequest validation) {
        this.callback = null;
    }

    @Override
    public void onException(RequestError error) {
        if (callback != null) {
            callback.onException(error);
        }
    }

    @Override
    public void onFailure(RequestException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onData(byte[] data) {
        if (callback != null) {
            callback.onData(data);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onComplete() {
    }
}
