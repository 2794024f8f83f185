/*
 * Holds one lazily created key-value store named "store_registry" for the whole process. The
 * private constructor leaves getInstance as the only way in, and synchronization keeps concurrent
 * first calls from creating two.
 */
package de.talnolor.storage;

/**
 * The app-wide store of flagged (volatile) entries.
 */
public class StoreRegistry extends KeyValueStore {

    private static StoreRegistry instance;

    private StoreRegistry() {
        super("store_registry");
    }

    public static synchronized StoreRegistry getInstance() {
        if (instance == null) {
            instance = new StoreRegistry();
        }
        return instance;
    }
}
