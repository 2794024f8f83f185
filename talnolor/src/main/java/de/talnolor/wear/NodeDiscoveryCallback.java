/*
 * Sets the shared WearUtils.syncEnabled flag from a node query, then tells the listener the check
 * is over.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Used to check if wear is available
 *
 */
final class NodeDiscoveryCallback implements NodesCallback {
    final ConnectionListener listener;

    NodeDiscoveryCallback(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNodesFound(Set<Node> nodeSet) {
        // Only a non-null, non-empty set turns sync on; an error or no nodes turn it off. The
        // listener gets onComplete in all three cases, so it must read the flag for the outcome.
        WearUtils.syncEnabled = nodeSet != null && !nodeSet.isEmpty();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        WearUtils.syncEnabled = false;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onNoNodes() {
        WearUtils.syncEnabled = false;
        if (listener != null) {
            listener.onComplete();
        }
    }
}
