/*
 * Bridges asynchronous request callbacks to a waiting widget thread. A one-count latch is released
 * by the completion callbacks (either finished form, exception, error or abort). awaitResponse
 * blocks on it and then installs a new latch, so the same listener can wait again after loadMore.
 * Result callbacks store the journey list or board and save any bytes delivered earlier through
 * onCacheData under the widget id, where the widgets read them as cache.
 */
package de.talnolor.widget;

import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequestListener;
import de.talnolor.data.request.stationboard.DepartureRequestListener;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.util.concurrent.CountDownLatch;

class WidgetRequestListener implements ConnectionRequestListener, DepartureRequestListener {

    /**
     * Replaced after each wait; a callback that arrives before the wait leaves it at zero, so the
     * wait returns at once.
     */
    private CountDownLatch latch;
    private ConnectionList connections;

    private final int widgetId;
    private StopTable stationTable;
    private byte[] cachedData;
    private RequestError error;

    WidgetRequestListener(int widgetId) {
        this.widgetId = widgetId;
        latch = new CountDownLatch(1);
    }

    public ConnectionList getConnections() {
        return connections;
    }

    /**
     * Returns false only when interrupted; a new latch is set either way.
     */
    synchronized public boolean awaitResponse() {
        try {
            latch.await();
            latch = new CountDownLatch(1);
        } catch (InterruptedException e) {
            latch = new CountDownLatch(1);
            return false;
        }
        return true;
    }

    StopTable getStationTable() {
        return stationTable;
    }

    public RequestError getError() {
        return error;
    }

    @Override
    public void onConnectionStart(ConnectionInfo info) {

    }

    @Override
    public void onConnectionEnd(ConnectionInfo info) {

    }

    @Override
    public void onFinished() {
        latch.countDown();
    }

    /**
     * The end of a connection search or scroll; a connection request reports no onFinished()
     * after it.
     */
    @Override
    public void onFinished(ConnectionInfo info) {
        latch.countDown();
    }

    @Override
    public void onCacheData(byte[] abyte) {
        // Held until the next result callback saves it, so these bytes must arrive before that
        // callback to be stored.
        cachedData = abyte;
    }

    @Override
    public void onException(RequestException e) {
        latch.countDown();
    }

    @Override
    public void onError(RequestError requestError) {
        // Kept so the widget can show it in place of the no-result text.
        error = requestError;
        latch.countDown();
    }

    @Override
    public void onAborted() {
        latch.countDown();
    }

    @Override
    public void onConnectionsReceived(ConnectionInfo connectionInfo, ConnectionList connections) {
        this.connections = connections;
        saveCachedData();
        cachedData = null;
    }

    @Override
    public void onConnectionFound(Connection2 connection, ConnectionList connections) {

    }

    @Override
    public void onStationTable(StopTable stationInfo) {
        this.stationTable = stationInfo;
        saveCachedData();
    }

    @Override
    public void onStationTableEnd(StopTable stationInfo) {

    }

    private void saveCachedData() {
        if (cachedData != null) {
            Preferences appStorage = AppStorage.getPreferences("widgetentries");
            appStorage.put(String.valueOf(widgetId), cachedData);
            cachedData = null;
        }
    }
}
