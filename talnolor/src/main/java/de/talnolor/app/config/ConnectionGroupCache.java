package de.talnolor.app.config;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide memory cache of what the server info request delivered: the connection group
 * configurations and the server properties (key to text, e.g. names of subscriptions).
 */
public class ConnectionGroupCache {

    private static ConnectionGroupCache instance;

    private final Map<String, String> properties = new HashMap<>();
    private ConnectionGroupConfigurations configurations;

    private ConnectionGroupCache() {
    }

    public static synchronized ConnectionGroupCache getInstance() {
        if (instance == null) {
            instance = new ConnectionGroupCache();
        }
        return instance;
    }

    /**
     * Null until the server sent groups.
     */
    public synchronized ConnectionGroupConfigurations get() {
        return configurations;
    }

    public ConnectionGroupConfigurations getConfigurations() {
        return get();
    }

    public synchronized void setConfigurations(ConnectionGroupConfigurations configurations) {
        this.configurations = configurations;
    }

    public synchronized void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public synchronized Map<String, String> getNameMap() {
        return new HashMap<>(properties);
    }
}
