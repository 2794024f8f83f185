package de.talnolor.history;

import android.util.Log;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * The revalidation request returns its result directly to the thread; failures are only logged,
 * and the history then stays as it is.
 */
class HistoryCheckCallback implements RequestCallback {
    final HistoryCheckThread thread;

    HistoryCheckCallback(HistoryCheckThread thread) {
        this.thread = thread;
    }

    @Override
    public void onException(RequestError error) {
        Log.w("HistoryCheck", "history check failed: " + error);
    }

    @Override
    public void onFailure(RequestException e) {
        Log.w("HistoryCheck", "history check failed", e);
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
