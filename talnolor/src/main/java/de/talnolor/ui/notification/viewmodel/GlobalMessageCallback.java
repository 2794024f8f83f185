/*
 * Delivers a loaded connection, or a load failure, to the callback held by a GlobalMessageList,
 * hiding the loading display before showing either outcome. It mirrors ConnectionLoadCallback but
 * targets GlobalMessageList's callback field instead of a SubscriptionList controller.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.notification.push2.ConnectionResultCallback;

class GlobalMessageCallback implements ConnectionResultCallback {

    final GlobalMessageList list;

    GlobalMessageCallback(GlobalMessageList list) {
        this.list = list;
    }

    @Override
    public void onLoaded(Connection2 connection, ConnectionList connections, ConnectionDataRegistry registry) {
        list.callback.hideLoading();
        list.callback.showConnectionResult(connection, connections, registry);
    }

    @Override
    public void onError() {
        list.callback.hideLoading();
        list.callback.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
    }
}
