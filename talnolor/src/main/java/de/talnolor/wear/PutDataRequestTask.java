/*
 * Deferred PendingTask that, when run, puts the prepared data map request as a data item. Unlike
 * the channel tasks it accepts a null callback, in which case unavailability and errors are
 * dropped.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.PutDataMapRequest;

class PutDataRequestTask extends PendingTask {
  private PutDataMapRequest request;

  PutDataRequestTask(WearApiClient client, PutDataMapRequest request, WearCallback callback) {
    super(client, callback);
    this.request = request;
  }

  @Override
  public void onError(String errorMsg) {
    if (callback != null) {
      callback.onError(errorMsg);
    }
  }

  @Override
  public void onUnavailable() {
    if (callback != null) {
      callback.onUnavailable();
    }
  }

  @Override
  public void run() {
    client.putDataItem(request, callback);
  }
}
