package de.talnolor.notification.storage;

import de.talnolor.data.Connection2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.model.SubscriptionType;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.ConnectionEntry;
import de.talnolor.storage.ConnectionStore;
import de.talnolor.storage.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves connection alerts offline
 */
public class ConnectionAlertStorage {

    /**
     * The three stores share one key, the connection key. An alert is complete only when the
     * connection entry and the alert value both exist under it.
     */
    private static ConnectionAlertStorage instance;
    private final Preferences alertsStore = AppStorage.getPreferences("connectionAlertStorage_alerts");
    private final ConnectionStore connectionStore = new ConnectionStore("connectionAlertStorage_connection");
    private final Preferences paramsStore = AppStorage.getPreferences("connectionAlertStorage_reqParams");

    private ConnectionAlertStorage() {
    }

    public static ConnectionAlertStorage getInstance() {
        if (instance == null) {
            instance = new ConnectionAlertStorage();
        }
        return instance;
    }

    /**
     * Returns all alerts
     *
     * @return all alerts
     */
    public List<PushSubscription> getAll() {
        List<PushSubscription> all = new ArrayList<>();
        // Each key triggers a full load from all three stores. Keys whose connection entry is
        // missing are skipped rather than returned as partial alerts.
        for (String key : alertsStore.getKeys()) {
            PushSubscription item = loadAlert(key);
            if (item != null) {
                all.add(item);
            }
        }
        return all;
    }

    /**
     * Returns all alerts of the given type
     */
    public List<PushSubscription> getByType(SubscriptionType type) {
        List<PushSubscription> list = new ArrayList<>();
        for (String key : alertsStore.getKeys()) {
            PushSubscription item = loadAlert(key);
            if (item != null && item.getType() == type) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Persists the given alert and connection
     */
    public void save(PushSubscription alert) {
        // The connection supplies the storage key, so an alert without one cannot be stored.
        if (alert.getConnection() == null) {
            throw new IllegalArgumentException("Connection in ConnectionAlert must not be null");
        }
        String key = alert.getConnection().getKey();
        connectionStore.put(new ConnectionEntry(
                key, alert.getConnection(), null,
                alert.getRequestParams()));
        // When request params are null, any params entry stored earlier for that key is removed,
        // so loading never picks up params from a previous save.
        alertsStore.put(key, alert.getStoredValue());
        if(alert.getRequestParams() != null)
            paramsStore.put(key, alert.getRequestParams().toParamString());
        else
            paramsStore.remove(key);
    }

    /**
     * Loads the alert for the given connection from local storage
     *
     * @param connection Connection
     * @return ConnectionAlert or null
     */
    public PushSubscription getByConnection(Connection2 connection) {
        String key = connection.getKey();
        return loadAlert(key);
    }

    /**
     * Loads the Alert stored with the given key. In most cases you should not need to call this method directly,
     * instead try {@link #getByConnection(Connection2)}
     *
     * @return ConnectionAlert or null
     */
    public PushSubscription getByKey(String key) {
        return loadAlert(key);
    }

    /**
     * Removes the alert for the given connection and connection itself. Alert and connection will automatically
     * be removed for both the outward-connection and return-connection version if available.
     */
    public void removeByConnection(Connection2 connection) {
        // Both keys are removed, so an alert saved under the return version of the connection is
        // removed too.
        removeByKey(connection.getKey());
        removeByKey(connection.getReturnKey());
    }

    private void removeByKey(String key) {
        connectionStore.remove(key);
        alertsStore.remove(key);
        paramsStore.remove(key);
    }

    /**
     * Checks if the given connection has a stored alert
     *
     * @param connection Connection
     * @return true if alert is available
     */
    public boolean contains(Connection2 connection) {
        // Only the alert store is checked. This can be true while getByConnection returns null, if
        // the connection entry under that key is missing.
        return connection != null && alertsStore.contains(connection.getKey());
    }

    private PushSubscription loadAlert(String key) {
        PushSubscription result = null;

        if (key != null) {
            ConnectionEntry alertCon = connectionStore.get(key);
            String alertValue = alertsStore.get(key);

            // Null when either part is missing, so callers never get an alert without its
            // connection.
            if (alertCon != null && alertValue != null) {
                String reqParamString = paramsStore.get(key);
                ConnectionRequest reqParams = RequestParams.parseRequest(ConnectionRequest.class, reqParamString);
                result = new PushSubscription(alertCon.connection, reqParams, alertValue);
            }
        }
        return result;

    }

}
