/*
 * Hands the result of an open-channel request back to the callback given to the ChannelOpenTask
 * that issued it.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.ChannelApi;

class OpenChannelResultCallback implements ResultCallback {
    final ChannelOpenTask parent;

    OpenChannelResultCallback(ChannelOpenTask channelOpenTask) {
        this.parent = channelOpenTask;
    }

    @Override
    public void onResult(Result openChRes) {
        // The result must be a ChannelApi.OpenChannelResult, else the cast throws
        // ClassCastException.
        onChannelOpened((ChannelApi.OpenChannelResult) openChRes);
    }

    public void onChannelOpened(ChannelApi.OpenChannelResult result) {
        parent.callback.onResult(result);
    }
}
