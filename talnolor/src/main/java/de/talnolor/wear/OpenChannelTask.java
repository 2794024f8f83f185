package de.talnolor.wear;

import android.support.annotation.NonNull;

/**
 * Opens a channel to the watch later. The callback must be non-null.
 */
class OpenChannelTask extends PendingTask {
  private final String channelPath;

  OpenChannelTask(WearApiClient client, String channelPath, @NonNull WearCallback callback) {
    super(client, callback);
    this.channelPath = channelPath;
  }

  @Override
  public void onUnavailable() {
    callback.onUnavailable();
  }

  @Override
  public void onError(String errorMsg) {
    callback.onError(errorMsg);
  }

  @Override
  public void run() {
    client.openChannel(channelPath, callback);
  }
}
