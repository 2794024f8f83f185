/*
 * Keeps favorite connections in a KeyValueStore named "favorite_connections" and mirrors flagged
 * entries in the shared StoreRegistry. Loading merges the two copies: the registry copy replaces
 * the permanent one only when it is newer by day. An entry counts as flagged whenever a registry
 * copy exists. Removal by key touches only the permanent store, while purging covers both.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.DateTime;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StoreEntry;
import de.talnolor.storage.StoreRegistry;

import java.util.ArrayList;
import java.util.List;

public class FavoriteConnectionStore implements FavoriteStore {

    private final KeyValueStore store;

    private final StoreRegistry tempStore;

    public FavoriteConnectionStore() {
        store = createStore();
        tempStore = StoreRegistry.getInstance();
    }

    /**
     * Each call creates a new store object bound to the same name.
     */
    public static KeyValueStore createStore() {
        return new KeyValueStore("favorite_connections");
    }

    /*
     * (non-Javadoc)
     *
     * @see de.talnolor.data.favorite.FavoriteStore#getAll()
     */
    @Override
    public List<FavoriteEntry> getAll() {
        // Keys whose entry cannot be loaded, where loadConnection returns null, are left out of
        // the result.
        List<FavoriteEntry> ret = new ArrayList<FavoriteEntry>();
        List<String> keys = store.getKeys();
        for (int c = 0; c < keys.size(); c++) {
            FavoriteEntry fe = loadConnection(keys.get(c));
            if (fe != null) ret.add(fe);
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.talnolor.data.favorite.FavoriteStore#loadConnection(java.lang.String)
     */
    @Override
    public FavoriteEntry loadConnection(String key) {
        StoredConnection sc = null;

        StoreEntry se = store.getItem(key);
        if (se != null) {
            DateTime time = store.getTime(key);
            StoreEntry tse = tempStore.getItem(key);
            if (tse != null) {
                DateTime tt = tempStore.getTime(key);
                // Both times must be present, and the registry day value must be strictly greater.
                // Example: permanent day 100 and registry day 101 picks the registry copy. Equal
                // days keep the permanent one.
                if (time != null && tt != null &&
                        tt.getDayValue() > time.getDayValue()) {
                    se = tse;
                    time = tt;
                }
            }
            sc = new StoredConnection(se.connection);
            sc.setTime(time);
            // The entry is flagged whenever a registry copy exists, even if the older permanent
            // copy was used.
            sc.setFlagged(tse != null);
            // Expiry is computed against the current time on every load.
            sc.refreshExpired(new DateTime());
        }
        return sc;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.talnolor.data.favorite.FavoriteStore#saveConnection(java.lang.Object)
     */
    @Override
    public void saveConnection(FavoriteEntry entry) {
        if (entry instanceof StoredConnection) {
            StoredConnection sc = (StoredConnection) entry;
            // Every save writes the permanent store. Flagged entries are written to the registry
            // as well, and an unflagged entry's registry copy is removed.
            StoreEntry se = new StoreEntry(null, sc.getConnection(), sc.getTime(), null);
            store.putItem(se);
            if (sc.isFlagged()) {
                tempStore.putItem(se);
            } else if (tempStore.getItem(sc.getTitle()) != null) {
                tempStore.removeItem(sc.getTitle());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.talnolor.data.favorite.FavoriteStore#removeConnection(java.lang.String)
     */
    @Override
    public void removeConnection(String key) {
        // Any registry copy under the same key is left in place.
        store.removeItem(key);
    }

    @Override
    public boolean purgeOlderThan(long timeStamp) {
        // Both the permanent store and the registry are always purged.
        return store.purgeOlderThan(timeStamp) | tempStore.purgeOlderThan(timeStamp);
    }

}
