/*
 * Passes the real-time answer of a subscription's connection request to the subscription's
 * listener. A non-empty list hands over its first connection together with the list and the
 * subscription's request. An empty or missing list ends the subscription through notifyFinished,
 * and a request error calls the listener's onError.
 */
package de.talnolor.notification.push2;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequestListener;

/**
 * Receives the real-time result of a subscription's connection request.
 */
class PollCallback implements ConnectionRequestListener {

    final ConnectionSubscription subscription;

    PollCallback(ConnectionSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onScroll(ConnectionInfo action, ConnectionList result) {
        // Checked first, so without a listener an empty result does not call notifyFinished
        // either.
        if (subscription.listener == null) {
            return;
        }
        if (result != null && result.getConnectionCount() > 0) {
            Connection2 connection = result.getConnection(0);
            subscription.listener.onLoaded(connection, result, subscription.connectionRequest);
        } else {
            subscription.notifyFinished();
        }
    }

    @Override
    public void onRequest(RequestError error) {
        if (subscription.listener != null) {
            subscription.listener.onError();
        }
    }
}
