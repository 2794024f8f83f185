package de.talnolor.wear;

/**
 * A Wear API call that waits for the client to connect. It runs once connected, or is told
 * {@link #onUnavailable()} when the connection fails.
 */
abstract class PendingTask implements Runnable, NodeCallback {
    final WearApiClient client;
    final WearCallback callback;

    PendingTask(WearApiClient client, WearCallback callback) {
        this.client = client;
        this.callback = callback;
    }
}
