/*
 * Hands a channel's input-stream result, requested by WearApiClient.openInputChannel, to the
 * caller's WearCallback. onResult only casts the raw Result, and onInputStreamResult passes it on
 * unchanged, with no status check, so the callback itself must inspect the status.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Channel;

class InputStreamResultCallback implements ResultCallback {
    final WearApiClient client;
    final WearCallback callback;

    InputStreamResultCallback(WearApiClient client, WearCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result natInputStreamRes) {
        // The result must be a Channel.GetInputStreamResult. Callback is not null-checked;
        // openInputChannel requires a non-null one.
        onInputStreamResult((Channel.GetInputStreamResult) natInputStreamRes);
    }

    public void onInputStreamResult(Channel.GetInputStreamResult result) {
        callback.onResult(result);
    }
}
