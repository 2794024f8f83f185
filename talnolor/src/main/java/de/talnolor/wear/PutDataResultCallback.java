/*
 * Receives the outcome of a Wearable DataApi put and passes it to the caller's callback, if there
 * is one.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class PutDataResultCallback implements ResultCallback {
    final WearApiClient client;
    final WearCallback callback;

    PutDataResultCallback(WearApiClient client, WearCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // The result must be a DataApi.DataItemResult; any other type throws ClassCastException.
        onDataItemResult((DataApi.DataItemResult) result);
    }

    public void onDataItemResult(DataApi.DataItemResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
