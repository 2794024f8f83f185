/*
 * Keeps the entries of one FavoriteStore in memory, sorted by a comparator, and writes each change
 * back through saveConnection or removeConnection. Every held entry has its owner set to this
 * list, so the entry's own setters call entryChanged or entryUpdated here, which save it and
 * record the change time. An optional filter yields a cached visible list; any step that sets
 * visible to null forces a rebuild on the next read. hasChangedSince compares against the time of
 * the last recorded change.
 */
package de.talnolor.data.favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A history or favorite list: the entries of a store, sorted by a comparator, with at most the
 * number of entries the settings allow. Changes of the entries are written back to the store.
 */
public class ConnectionList {

    private final FavoriteStore store;

    private final ListSettings settings;

    /**
     * Raw type; sort casts it unchecked, so it must accept FavoriteEntry objects.
     */
    private final Comparator comparator;

    private final List<FavoriteEntry> entries = new ArrayList<FavoriteEntry>();

    private EntryFilter filter;

    /**
     * Null means stale. With no filter it is the entries list itself, not a copy, which is why
     * getEntries copies it.
     */
    private List<FavoriteEntry> visible;

    private long lastChange = System.currentTimeMillis();

    public ConnectionList(FavoriteStore store, ListSettings settings, Comparator comparator) {
        this.store = store;
        // A maximum of 0 or less turns trimming off, because trimOldEntries returns at once in
        // that case.
        this.settings = settings != null ? settings : new ListSettings(0);
        this.comparator = comparator != null ? comparator : new RecentFirstComparator();
        // The store is read here, so a new list reflects the store at construction time.
        load();
    }

    private synchronized void load() {
        for (FavoriteEntry entry : entries) {
            // Detaches the old entries so that their later changes no longer call back into this
            // list.
            entry.owner = null;
        }
        entries.clear();
        for (FavoriteEntry entry : store.getAll()) {
            entry.owner = this;
            entries.add(entry);
        }
        sort();
    }

    @SuppressWarnings("unchecked")
    private void sort() {
        Collections.sort(entries, comparator);
        // The order changed, so the filtered cache must be rebuilt.
        visible = null;
    }

    private synchronized List<FavoriteEntry> visibleEntries() {
        if (visible == null) {
            if (filter == null) {
                visible = entries;
            } else {
                visible = new ArrayList<FavoriteEntry>();
                for (FavoriteEntry entry : entries) {
                    if (filter.accept(entry)) {
                        visible.add(entry);
                    }
                }
            }
        }
        return visible;
    }

    public FavoriteStore getStore() {
        return store;
    }

    public synchronized int size() {
        return visibleEntries().size();
    }

    public int getCount() {
        return size();
    }

    public synchronized FavoriteEntry getEntry(int index) {
        // The index counts visible entries only, while the key lookup below searches all entries,
        // including those the filter hides.
        return visibleEntries().get(index);
    }

    public FavoriteEntry get(int index) {
        return getEntry(index);
    }

    public FavoriteEntry getItem(int index) {
        return getEntry(index);
    }

    /**
     * The entry with that key, null if the list holds none.
     */
    public synchronized FavoriteEntry getEntry(String key) {
        for (FavoriteEntry entry : entries) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized List<FavoriteEntry> getEntries() {
        return new ArrayList<FavoriteEntry>(visibleEntries());
    }

    public synchronized EntryFilter getFilter() {
        return filter;
    }

    public synchronized void setFilter(EntryFilter filter) {
        this.filter = filter;
        this.visible = null;
    }

    /**
     * Adds the entry, or replaces the one with the same key (keeping its favorite state), and
     * stores it.
     */
    public synchronized FavoriteEntry addEntry(FavoriteEntry entry) {
        // Keys are titles, so an entry with an equal title replaces the held one. The favorite
        // flag and the alias carry over before the new entry is attached.
        FavoriteEntry old = getEntry(entry.getKey());
        if (old != null) {
            if (old.isFavorite()) {
                entry.setFavorite(true);
            }
            if (entry.getAlias() == null) {
                entry.setAlias(old.getAlias());
            }
            entries.remove(old);
            old.owner = null;
        }
        entry.owner = this;
        entries.add(entry);
        // The entry is saved before sorting and trimming, so the trim works on a list that already
        // contains it.
        store.saveConnection(entry);
        sort();
        trimOldEntries();
        changed();
        return entry;
    }

    public FavoriteEntry add(FavoriteEntry entry) {
        return addEntry(entry);
    }

    public synchronized boolean removeEntry(FavoriteEntry entry) {
        if (entry == null) {
            return false;
        }
        // If this exact object is not held, the entry is looked up by key, so an equally titled
        // entry removes the held one.
        FavoriteEntry own = entries.contains(entry) ? entry : getEntry(entry.getKey());
        if (own == null) {
            return false;
        }
        entries.remove(own);
        own.owner = null;
        store.removeConnection(own.getKey());
        visible = null;
        changed();
        return true;
    }

    public synchronized void clear() {
        // Iterates over a copy because removeEntry shrinks entries during the loop.
        for (FavoriteEntry entry : new ArrayList<FavoriteEntry>(entries)) {
            removeEntry(entry);
        }
    }

    /**
     * Stores the changed entry and sorts the list again.
     */
    public synchronized void update(FavoriteEntry entry) {
        if (entry != null && entry.owner == this) {
            // Only an entry held by this list is saved; any other entry just triggers a resort.
            store.saveConnection(entry);
        }
        update();
    }

    /**
     * Sorts the list again.
     */
    public synchronized void update() {
        sort();
        changed();
    }

    /**
     * Reads the store again, drops entries unused since max (if max is above 0) and the oldest
     * beyond the allowed number. Answers whether the list changed.
     */
    public synchronized boolean refresh(long max, boolean resort) {
        int before = entries.size();
        // Purging runs in the store before load, so the reloaded entries already lack the purged
        // ones; a max of 0 skips the purge.
        boolean purged = max > 0 && store.purgeOlderThan(max);
        load();
        if (resort) {
            sort();
        }
        boolean trimmed = trimOldEntries();
        // The count alone misses swaps: 5 entries before and 5 different ones after count as
        // unchanged unless a purge or trim happened.
        boolean changed = purged || trimmed || before != entries.size();
        if (changed) {
            changed();
        }
        return changed;
    }

    /**
     * Drops the oldest entries that are no favorites beyond the allowed number.
     */
    protected boolean trimOldEntries() {
        int max = settings.getMaxEntries();
        if (max <= 0 || entries.size() <= max) {
            return false;
        }
        // The sorted copy has favorites first, then newest to oldest. Scanning from the end
        // removes the oldest non-favorites first. Example with max 2 and entries F (favorite), A
        // (t=3), B (t=2), C (t=1): C and then B are removed. Favorites are never removed, so the
        // list can stay above max.
        List<FavoriteEntry> byAge = new ArrayList<FavoriteEntry>(entries);
        Collections.sort(byAge, new RecentFirstComparator());
        boolean removed = false;
        for (int i = byAge.size() - 1; i >= 0 && entries.size() > max; i--) {
            if (!byAge.get(i).isFavorite()) {
                removed |= removeEntry(byAge.get(i));
            }
        }
        return removed;
    }

    public synchronized boolean hasChangedSince(long time, boolean reload) {
        // Times are milliseconds, compared with the value set by changed().
        return lastChange > time;
    }

    private void changed() {
        lastChange = System.currentTimeMillis();
    }

    void entryChanged(FavoriteEntry entry) {
        // Saves and invalidates the filter cache but does not sort again; callers that need the
        // new order call update().
        store.saveConnection(entry);
        visible = null;
        changed();
    }

    void entryFlagChanged(FavoriteEntry entry) {
        entryChanged(entry);
    }

    /**
     * The title, and thus the key, of the entry changed.
     */
    void entryUpdated(FavoriteEntry entry, String before, String after) {
        // before is the old key. Removing it from the store keeps the entry from being stored
        // under both its old and new titles, as when toggling reverse changes a ConnectionItem's
        // title.
        if (before != null && !before.equals(after)) {
            store.removeConnection(before);
        }
        entryChanged(entry);
    }

    /**
     * Favorites first, then the most recently used.
     */
    static class RecentFirstComparator implements Comparator<FavoriteEntry> {

        @Override
        public int compare(FavoriteEntry lhs, FavoriteEntry rhs) {
            if (lhs.isFavorite() != rhs.isFavorite()) {
                // Any favorite sorts before any non-favorite.
                return lhs.isFavorite() ? -1 : 1;
            }
            // Arguments are swapped for a descending order: timestamps 5 and 9 sort 9 first.
            return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
        }
    }
}
