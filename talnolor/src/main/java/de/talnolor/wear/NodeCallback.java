package de.talnolor.wear;

/**
 * Failure callbacks of the Wear API calls. A missing Wear API counts as no nodes, and finding no
 * node as completion without a result.
 */
public interface NodeCallback {

    void onError(String error);

    default void onUnavailable() {
        onNoNodes();
    }

    default void onNoNodes() {
        onComplete();
    }

    default void onComplete() {
    }
}
