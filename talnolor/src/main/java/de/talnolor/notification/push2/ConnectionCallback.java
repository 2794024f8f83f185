package de.talnolor.notification.push2;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequestListener;

/**
 * Receives the queried connection of a subscription and hands it to the subscription's listener.
 */
class ConnectionCallback implements ConnectionRequestListener {

    final ConnectionSubscription subscription;

    ConnectionCallback(ConnectionSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onConnectionListLoaded(Connection2 connection, ConnectionList result) {
        if (subscription.listener != null) {
            subscription.listener.onLoaded(connection, result, subscription.connectionRequest);
        }
    }

    @Override
    public void onRequest(RequestError error) {
        // Without the queried connection the subscription still polls the real-time data.
        subscription.subscribeRealtime();
    }
}
