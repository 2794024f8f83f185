package de.talnolor.wear;

import android.net.Uri;

/**
 * Delete request that runs later. The callback may be null, so failure forwarding is guarded.
 */
class DeleteDataTask extends PendingTask {
  private final Uri uri;
  private final boolean prefix;

  DeleteDataTask(WearApiClient client, Uri uri, boolean prefix, WearCallback callback) {
    super(client, callback);
    this.uri = uri;
    this.prefix = prefix;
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
    client.deleteDataItems(uri, prefix, callback);
  }
}
