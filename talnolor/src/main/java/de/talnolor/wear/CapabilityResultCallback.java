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
     * Only reachable nodes arrive, because getCapability filters with FILTER_REACHABLE. Even an
     * empty set goes to onNodesFound; onNoNodes is never called here.
     */
    public void onCapabilityResult(CapabilityApi.GetCapabilityResult result) {
        CapabilityInfo capInfo = result.getCapability();
        Set<Node> tvNodes = capInfo.getNodes();
        listener.onNodesFound(tvNodes);
    }
}
