/*
 * Writes a fixed byte payload into a channel once its output stream is available: the result
 * passed to onResult must be a Channel.GetOutputStreamResult, the whole payload goes out in one
 * write, and the stream is then closed.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.utils.AppHelper;

import java.io.IOException;
import java.io.OutputStream;

class ChannelWriter implements WearCallback {
    final ChannelResultHandler sender;
    final byte[] payload;

    ChannelWriter(ChannelResultHandler sender, byte[] payload) {
        this.sender = sender;
        this.payload = payload;
    }

    @Override
    public void onResult(Result result) {
        OutputStream out = null;
        try {
            // Any other result type throws ClassCastException, which is not caught here, and out
            // stays null.
            out = ((Channel.GetOutputStreamResult)result).getOutputStream();
            out.write(payload);
        } catch (IOException e) {
            if (AppHelper.isDebugBuild()) {
                final String debugMessage = "writeDataToChannel: onResult: ioexception \n Could not send message from smartwatch to given node.\nNode ID: "
                    + sender.channel.getNodeId() + "\nPath: " + sender.channel.getPath() + "\nError message: " + e.getMessage() + "\nError cause: " + e.getCause();
            }
        } finally {
            // The null check covers a failed cast or stream lookup; closing in finally also runs
            // after a failed write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    if (AppHelper.isDebugBuild()) {
                        final String debugMessage = "writeDataToChannel: onResult: ioexception \n Could not close Output Stream from smartwatch to given node.\nNode ID: "
                            + sender.channel.getNodeId() + "\nPath: " + sender.channel.getPath() + "\nError message: " + e.getMessage() + "\nError cause: " + e.getCause();
                    }
                }
            }
        }

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String error) {

    }
}
