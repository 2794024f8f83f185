package de.talnolor.notification.push2;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;

/**
 * Receives the outcome of a {@link ConnectionSubscription}: the loaded connection, an error, or
 * the end without a connection.
 */
public interface SubscriptionListener {

    void onLoaded(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry);

    void onError();

    void onFinished();
}
