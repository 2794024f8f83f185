/*
 * Turns the nodes found for a capability into an open channel: it picks one node id, asks the
 * Wearable ChannelApi to open a channel on the stored path to that node, and lets
 * OpenChannelResultCallback hand the result to the stored callback.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.Set;

class ChannelOpenTask implements NodesCallback {
    final WearApiClient client;
    final String channelPath;
    final WearCallback callback;

    ChannelOpenTask(WearApiClient client, String channelPath, WearCallback callback) {
        super();
        this.client = client;
        this.channelPath = channelPath;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onNodesFound(Set<Node> nodeSet) {
        // Picks a nearby node if there is one, otherwise the last node.
        String bestCandidate = WearApiClient.pickNodeId(nodeSet);
        PendingResult openChRes = Wearable.ChannelApi.openChannel(client.apiClient, bestCandidate, channelPath);
        openChRes.setResultCallback(new OpenChannelResultCallback(this));
    }

    @Override
    public void onNoNodes() {
        // Finding no node is reported as completion, not as an error, so the caller gets
        // onComplete with no result.
        callback.onComplete();
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }
}
