/*
 * Hands a channel's output-stream result, requested by WearApiClient.openOutputChannel, to the
 * caller's WearCallback. onResult only casts the raw Result, and onOutputStreamResult passes it on
 * unchanged, without checking its status, so the callback itself must inspect the status before
 * using the stream.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Channel;

class OutputStreamResultCallback implements ResultCallback {
    final WearApiClient client;
    final WearCallback callback;

    OutputStreamResultCallback(WearApiClient client, WearCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result natOutputStreamRes) {
        // The result must be a Channel.GetOutputStreamResult. Callback is not null-checked;
        // openOutputChannel requires a non-null one.
        onOutputStreamResult((Channel.GetOutputStreamResult) natOutputStreamRes);
    }

    public void onOutputStreamResult(Channel.GetOutputStreamResult result) {
        callback.onResult(result);
    }
}
