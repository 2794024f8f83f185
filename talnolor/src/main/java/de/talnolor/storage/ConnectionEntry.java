/*
 * Passes the key, connection, time and request parameters unchanged to StoreEntry; putItem stores
 * the entry under that key.
 */
package de.talnolor.storage;

import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;

/**
 * Store entry of a ConnectionStore.
 */
public class ConnectionEntry extends StoreEntry {

    public ConnectionEntry(String key, Connection2 connection, DateTime time, RequestParams params) {
        super(key, connection, time, params);
    }
}
