/*
 * Result callback for loading a message's connection that reports both outcomes through the
 * MessageList's callback.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.notification.push2.ConnectionResultCallback;

/**
 * Shows the connection of a message list once it is loaded. Both outcomes hide the loading
 * message first.
 */
class DetailsLoadedListener implements ConnectionResultCallback {

    final MessageList list;

    DetailsLoadedListener(MessageList list) {
        this.list = list;
    }

    @Override
    public void onLoaded(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry) {
        list.callback.hideLoading();
        // Passes the connection, its list and the registry on to the screen unchanged.
        list.callback.showConnectionResult(connection, connections, registry);
    }

    @Override
    public void onError() {
        list.callback.hideLoading();
        // The error carries no details, so the text shown is always the fixed load-failed string
        // resource.
        list.callback.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
    }
}
