/*
 * Receives the outcome of a layer request. Only the two failure paths act: each writes a warning
 * to the Android log, while data, cancel and completion are ignored.
 */
package de.talnolor.maps.overlays;

import android.util.Log;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * Follows a layer request; the result itself is returned by the request. Failures are logged.
 */
class HciLayerCallback implements RequestCallback {
    final HciLayerSource source;

    HciLayerCallback(HciLayerSource source) {
        this.source = source;
    }

    /**
     * Logs the error only through its string form; onFailure also hands the exception to the log,
     * so its stack trace is written.
     */
    @Override
    public void onException(RequestError error) {
        Log.w("HciLayerSource", "layer request failed: " + error);
    }

    @Override
    public void onFailure(RequestException e) {
        Log.w("HciLayerSource", "layer request failed", e);
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }
}
