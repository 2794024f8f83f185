/*
 * Runs every task queued on the WearApiClient while it was not connected, once the connection
 * comes up.
 */
package de.talnolor.wear;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionCallbackHandler implements GoogleApiClient.ConnectionCallbacks {
    final WearApiClient client;

    ConnectionCallbackHandler(WearApiClient client) {
        this.client = client;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Takes the same lock as runOrQueue, so queueing and draining never interleave; tasks run
        // in FIFO order on this callback's thread.
        synchronized (client) {
            while (!client.pendingTasks.isEmpty()) {
                PendingTask nextTask = client.pendingTasks.poll();
                nextTask.run();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
