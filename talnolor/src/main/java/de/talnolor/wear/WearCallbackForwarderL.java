/*
 * Passes each result, completion and error signal straight to the wrapped WearCallback without
 * changing it.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

class WearCallbackForwarderL implements WearCallback {
    final WearSync session;
    final WearCallback callback;

    WearCallbackForwarderL(WearSync sync, WearCallback callback) {
        this.session = sync;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onResult(Result result) {
        // All three methods accept a null callback and then drop the signal, so callers may pass
        // null.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
