package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * The screen of a subscription's messages, as the message list uses it.
 */
public interface MessageListCallback {

    void showPushConnection(Channel2 channel, ConnectionRequest request);

    void showConnectionResult(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry);

    void showMessageWithCancel(String text, DialogInterface.OnCancelListener listener);

    void hideLoading();

    void showError(String message);

    /** Shows the connections of the request, found for the channel. */
    default void showConnections(Channel2 channel, ConnectionRequest request) {
        showPushConnection(channel, request);
    }

    /** Shows a cancellable loading message. */
    default void showLoading(String text, DialogInterface.OnCancelListener listener) {
        showMessageWithCancel(text, listener);
    }
}
