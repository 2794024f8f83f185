package de.talnolor.data.favorite;

import java.util.List;

/**
 * Where the entries of a list are kept, by key.
 */
public interface FavoriteStore {

    /**
     * The store of the connection requests of the history.
     */
    static ConnectionHistoryStore getInstance() {
        return ConnectionHistoryStore.getInstance();
    }

    /**
     * The store of the relations of the kind of the request.
     */
    static RelationStore forRequest(de.talnolor.data.request.RequestParams request) {
        return RelationStore.forRequest(request);
    }

    List<FavoriteEntry> getAll();

    FavoriteEntry loadConnection(String key);

    void saveConnection(FavoriteEntry entry);

    void removeConnection(String key);

    boolean purgeOlderThan(long timeStamp);

    default List<FavoriteEntry> getEntries() {
        return getAll();
    }

    default FavoriteEntry getEntry(String key) {
        return loadConnection(key);
    }

    default void addEntry(FavoriteEntry entry) {
        saveConnection(entry);
    }

    default void remove(String key) {
        removeConnection(key);
    }

    default void removeEntry(String key) {
        removeConnection(key);
    }
}
