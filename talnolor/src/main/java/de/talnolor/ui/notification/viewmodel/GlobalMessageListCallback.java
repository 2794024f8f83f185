package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * The screen of the messages of all subscriptions, as the global message list uses it.
 */
public interface GlobalMessageListCallback {

    void showPushConnection(Channel2 channel, ConnectionRequest request);

    void showConnectionResult(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry);

    void showMessageWithCancel(String text, DialogInterface.OnCancelListener listener);

    void hideLoading();

    void showError(String message);
}
