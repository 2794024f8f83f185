/*
 * Receives connection results for one toggle view and passes the connection list to a
 * ConnectionGroupUpdateTask on the main thread, which calls updateTexts on the view. The
 * ConnectionInfo argument is not used, and other callbacks keep the ConnectionCallbackAdapter
 * behavior.
 */
package de.talnolor.ui.view;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionCallbackAdapter;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.utils.AppHelper;

/**
 * ConnectionCallbackAdapter that updates the ConnectionGroupToggleView when a connection list arrives
 */
class ConnectionGroupToggleCallback extends ConnectionCallbackAdapter {
    final ConnectionGroupToggleView toggleView;

    ConnectionGroupToggleCallback(ConnectionGroupToggleView toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void onResult(ConnectionInfo connectionInfo, ConnectionList connectionList) {
        AppHelper.runOnMainThread(new ConnectionGroupUpdateTask(this, connectionList));
    }
}
