/*
 * Receives the outcome of a Wearable DataApi delete and passes it unchanged to the caller's
 * callback.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DeleteDataResultCallback implements ResultCallback {
    final WearApiClient client;
    final WearCallback callback;

    DeleteDataResultCallback(WearApiClient client, WearCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The result must be a DataApi.DeleteDataItemsResult; any other type throws
        // ClassCastException.
        onDeleteResult((DataApi.DeleteDataItemsResult) result);
    }

    public void onDeleteResult(@NonNull DataApi.DeleteDataItemsResult result) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
