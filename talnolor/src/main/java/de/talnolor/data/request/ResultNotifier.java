/*
 * Replays the registry's present result to every one of its listeners as a whole REFRESH_ALL
 * action, in the order start, result, finished, without searching or taking the registry's lock.
 */
package de.talnolor.data.request;

import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequestListener;

/**
 * Hands the present result of a connection request to its listeners again, as a finished
 * refresh.
 */
public class ResultNotifier {

    private final ConnectionDataRegistry registry;

    public ResultNotifier(ConnectionDataRegistry registry) {
        this.registry = registry;
    }

    public void notifyResult() {
        for (ConnectionRequestListener listener : registry.getRequestListeners()) {
            listener.onConnectionStart(ConnectionInfo.REFRESH_ALL);
            // A null result (no answer yet) skips onResult, but start and finished still come as a
            // pair.
            if (registry.getResult() != null) {
                listener.onResult(ConnectionInfo.REFRESH_ALL, registry.getResult());
            }
            listener.onFinished(ConnectionInfo.REFRESH_ALL);
        }
    }
}
