/*
 * Receives the result of loading a connection for a subscription and forwards it to the list's
 * controller. The loading display is closed first on both the success path and the error path. It
 * pairs with ConnectionLoadCancelListener, which stops the same load when its dialog is cancelled.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.notification.push2.ConnectionResultCallback;

class ConnectionLoadCallback implements ConnectionResultCallback {

    final SubscriptionList list;

    ConnectionLoadCallback(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onLoaded(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry) {
        list.controller.hideLoading();
        list.controller.showConnectionResult(connection, connections, registry);
    }

    @Override
    public void onError() {
        list.controller.hideLoading();
        list.controller.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
    }
}
