package de.talnolor.storage;

import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;

import java.io.Serializable;

/**
 * A connection kept in a KeyValueStore, with the time and request it was stored with. A null key
 * stands for the connection's name.
 */
public class StoreEntry implements Serializable {

    public final String key;
    public final Connection2 connection;
    public final DateTime time;
    public final RequestParams params;

    public StoreEntry(String key, Connection2 connection, DateTime time, RequestParams params) {
        this.key = key;
        this.connection = connection;
        this.time = time;
        this.params = params;
    }

    public String getKey() {
        return key != null ? key : (connection != null ? connection.getName() : null);
    }
}
