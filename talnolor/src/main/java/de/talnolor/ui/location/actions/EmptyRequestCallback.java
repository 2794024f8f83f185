/*
 * Request callback with no behaviour, used so that the detail request in the map load task can be
 * sent without handling any of its events. Data, completion, cancellation, failure and error
 * notifications are all dropped.
 */
package de.talnolor.ui.location.actions;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

class EmptyRequestCallback implements RequestCallback {
    final MapLoadTask owner;

    EmptyRequestCallback(MapLoadTask owner) {
        this.owner = owner;
    }

    /**
     * Received bytes are discarded. The caller relies only on the boolean returned by the request
     * helper, and afterwards it reads the refreshed location.
     */
    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(RequestException exception) {
    }

    @Override
    public void onException(RequestError error) {
    }
}
