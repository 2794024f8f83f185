/*
 * When connecting fails, calls onUnavailable on every queued task and empties the queue.
 */
package de.talnolor.wear;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailureHandler implements GoogleApiClient.OnConnectionFailedListener {
    final WearApiClient client;

    ConnectionFailureHandler(WearApiClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Holds the client's lock, the one runOrQueue takes, so no task is added mid-drain.
        synchronized (client) {
            while (!client.pendingTasks.isEmpty()) {
                PendingTask task = client.pendingTasks.poll();
                task.onUnavailable();
            }
        }
    }
}
