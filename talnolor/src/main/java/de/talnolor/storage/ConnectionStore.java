/*
 * A typed view of KeyValueStore that takes and returns ConnectionEntry.
 */
package de.talnolor.storage;

/**
 * A KeyValueStore of {@link ConnectionEntry} items.
 */
public class ConnectionStore extends KeyValueStore {

    public ConnectionStore(String name) {
        super(name);
    }

    public void put(ConnectionEntry entry) {
        putItem(entry);
    }

    public ConnectionEntry get(String key) {
        StoreEntry entry = getItem(key);
        // Null for an absent key, and also when an item of another StoreEntry type sits under the
        // key.
        return entry instanceof ConnectionEntry ? (ConnectionEntry) entry : null;
    }

    public void remove(String key) {
        removeItem(key);
    }
}
