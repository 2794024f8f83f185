package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

public interface NodesCallback extends NodeCallback {
    /**
     * Called with the matching nodes. The set is never empty.
     */
    void onNodesFound(Set<Node> nodeSet);
}
