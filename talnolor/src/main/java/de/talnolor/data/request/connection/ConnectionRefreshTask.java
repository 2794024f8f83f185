/*
 * Refreshes one connection of a search by passing it to ConnectionReconstructor under the
 * refresher's lock. A SingleRefreshCallback tagged REFRESH_SINGLE is handed to the reconstructor.
 * Only a non-null rebuilt connection is delivered as the result; a null return delivers nothing
 * from here.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.net.ConnectionReconstructor;

class ConnectionRefreshTask
        extends ServiceRequest {
    final ConnectionRefresher request;
    private final Connection2 connection;

    ConnectionRefreshTask(ConnectionRefresher connectionrefresher, Connection2 connection) {
        super(connectionrefresher.context);
        request = connectionrefresher;
        this.connection = connection;
    }

    @Override
    public void  run() {
        // If the lock is busy, the task does nothing and no callback is created.
        if (request.tryLock()) {
            SingleRefreshCallback refreshSingleCallback = new SingleRefreshCallback(request);
            refreshSingleCallback.setAction(ConnectionInfo.REFRESH_SINGLE);
            Connection2 updatedConnection = ConnectionReconstructor.refreshConnection(request.context, connection, service, refreshSingleCallback);
            if (updatedConnection != null) {
                refreshSingleCallback.deliverResult(updatedConnection, null);
            }
        }
    }
}
