/*
 * Deferred PendingTask that, when run, opens an output channel on the given Wear channel. It
 * passes the result, unavailability and errors straight to the callback, which must be non-null.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.wearable.Channel;

class ChannelWriteTask extends PendingTask {
  private Channel channel;

  ChannelWriteTask(WearApiClient client, Channel channel, @NonNull WearCallback callback) {
    super(client, callback);
    this.channel = channel;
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
    client.openOutputChannel(channel, callback);
  }
}
