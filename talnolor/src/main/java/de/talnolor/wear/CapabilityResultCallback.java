/*
 * Turns the result of a reachable-node capability lookup, started by WearApiClient.getCapability,
 * into one call on a NodesCallback. onResult casts the raw Result to a GetCapabilityResult, and
 * onCapabilityResult reports either the found node set or that no node matched.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

import java.util.Set;

class CapabilityResultCallback implements ResultCallback {
    final WearApiClient client;
    final NodesCallback listener;

    CapabilityResultCallback(WearApiClient client, NodesCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onResult(Result natTvNodeRes) {
        onCapabilityResult((CapabilityApi.GetCapabilityResult) natTvNodeRes);
    }

    /**
     * Only reachable nodes arrive, because getCapability filters with FILTER_REACHABLE. An
     * empty set or a failed lookup goes to onNoNodes.
     */
    public void onCapabilityResult(CapabilityApi.GetCapabilityResult result) {
        // A failed status gives a null capability, which then gives a null node set, so the single
        // check below covers every way of ending with no nodes.
        CapabilityInfo capInfo = result.getStatus().isSuccess() ? result.getCapability() : null;
        Set<Node> tvNodes = capInfo == null ? null : capInfo.getNodes();
        if (tvNodes == null || tvNodes.isEmpty()) {
            listener.onNoNodes();
            return;
        }
        // Only reached with a non-empty set, which keeps the NodesCallback rule that onNodesFound
        // never sees an empty one.
        listener.onNodesFound(tvNodes);
    }
}
