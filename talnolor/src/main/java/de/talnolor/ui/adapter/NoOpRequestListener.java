/*
 * Request callback that ignores completion and errors; ConnectionListAdapter passes it to walk
 * detail expand listeners, so finished loads trigger nothing here.
 */
package de.talnolor.ui.adapter;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.RequestError;

class NoOpRequestListener implements RequestCallback {
    final ConnectionListAdapter owner;

    NoOpRequestListener(ConnectionListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(RequestError error) {

    }
}
