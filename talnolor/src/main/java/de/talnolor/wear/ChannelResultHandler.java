/*
 * Serves an internet-access request arriving from a watch over a Wear channel. onResult reads one
 * line from the channel's input stream and has RequestProxy decode it into a response byte array.
 * It then opens an output channel on the same channel with a ChannelWriter that carries this
 * handler and the response. Read failures are logged only in debug builds. A decode failure prints
 * a stack trace, and nothing is written back.
 */
package de.talnolor.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.app.RequestException;
import de.talnolor.proxy.RequestProxy;
import de.talnolor.utils.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class ChannelResultHandler implements WearCallback {
  final WearApiClient client;
  final Channel channel;
  final Context context;

  ChannelResultHandler(Context context, WearApiClient client, Channel channel) {
    this.context = context;
    this.client = client;
    this.channel = channel;
  }

  @Override
  public void onResult(Result result) {
    InputStream inputStream = null;
    BufferedReader bufferedReader = null;

    try {
      // The cast assumes this handler is only used for results of opening an input channel, as
      // WearUtils.openInternetChannel does.
      inputStream = ((Channel.GetInputStreamResult) result).getInputStream();
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      // Only the first line of the stream is taken as the request; anything after it is not read.
      String encodedStringReceived = bufferedReader.readLine();

      byte[] response;
      try {
        response = RequestProxy.getInstance(context).decode(encodedStringReceived);
        client.openOutputChannel(channel, new ChannelWriter(this, response));
      } catch (RequestException e) {
        e.printStackTrace();
      }

    } catch (IOException e) {
      if (AppHelper.isDebugBuild()) {
        Log.w("TEMP",
            "Could not read message from smartwatch to given node.\nNode ID: " + channel.getNodeId() + "\n" +
                "Path: " + channel.getPath() + "\n" +
                "Error message: " + e.getMessage() + "\n" +
                "Error cause: " + e.getCause());
      }
    } finally {
      // Closing happens on every path, including after a decode failure; both the stream and the
      // reader that wraps it are closed.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (bufferedReader != null) {
          bufferedReader.close();
        }
      } catch (IOException e) {
        if (AppHelper.isDebugBuild()) {
          String msg = "onChannelOpened: onResult: Could not close buffered reader.\nNode ID: " +
              channel.getNodeId() + "\n" +
              "Path: " + channel.getPath() + "\n" +
              "Error message: " + e.getMessage() + "\n" +
              "Error cause: " + e.getCause();
        }
      }
    }
  }

  @Override
  public void onUnavailable() {
    // Throws because this handler is only meant to run where Wear is present.
    throw new RuntimeException("Handling wear internet connection without wear support. This must not happen!");
  }

  /**
   * Channel errors are dropped without any reply or log.
   */
  @Override
  public void onError(String errorMessage) {

  }
}
