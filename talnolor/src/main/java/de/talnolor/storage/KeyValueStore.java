/*
 * Keeps a named in-memory map of StoreEntry items, which every KeyValueStore of the same name
 * shares through the static caches. The map is mirrored into the Preferences store "kvstore_" plus
 * the name. Each item is Java-serialized and stored Base64 under its key, and its write time in
 * milliseconds goes under the key plus ".saved". The map is loaded from storage on first access
 * and then served from memory until clearCaches drops it. Items that can't be serialized are held
 * in memory only.
 */
package de.talnolor.storage;

import de.talnolor.data.DateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named store of {@link StoreEntry} items. Items live in memory for the process and are also
 * written to the app storage when they can be serialized.
 */
public class KeyValueStore {

    private static final String SAVED_SUFFIX = ".saved";
    /**
     * Concurrent, so clearCaches needs no lock: it runs under the AppStorage lock, which items()
     * takes while it holds the cache lock.
     */
    private static final Map<String, Map<String, StoreEntry>> caches = new ConcurrentHashMap<>();

    private final String name;
    private final Preferences storage;

    public KeyValueStore(String name) {
        this.name = name;
        this.storage = AppStorage.getPreferences("kvstore_" + name);
    }

    static void clearCaches() {
        caches.clear();
    }

    /**
     * Builds the map for this name once and caches it; later calls and other instances with the
     * same name get the same map until clearCaches.
     */
    private Map<String, StoreEntry> items() {
        synchronized (caches) {
            Map<String, StoreEntry> items = caches.get(name);
            if (items == null) {
                items = new LinkedHashMap<>();
                for (String key : storage.getKeys()) {
                    // Skips the timestamp keys so they aren't decoded as items.
                    if (key.endsWith(SAVED_SUFFIX)) {
                        continue;
                    }
                    // Entries that are missing or fail to deserialize are left out of the map but
                    // stay in storage.
                    StoreEntry entry = decode(storage.getBytes(key));
                    if (entry != null) {
                        items.put(key, entry);
                    }
                }
                caches.put(name, items);
            }
            return items;
        }
    }

    public synchronized void putItem(StoreEntry entry) {
        String key = entry.getKey();
        // Rejected before the cache or the storage is touched.
        if (key == null) {
            throw new IllegalArgumentException("entry without key");
        }
        items().put(key, entry);
        write(key, entry);
    }

    public synchronized StoreEntry getItem(String key) {
        return key == null ? null : items().get(key);
    }

    public synchronized void removeItem(String key) {
        items().remove(key);
        storage.remove(key);
        storage.remove(key + SAVED_SUFFIX);
    }

    public synchronized List<String> getKeys() {
        return new ArrayList<>(items().keySet());
    }

    public synchronized DateTime getTime(String key) {
        StoreEntry entry = getItem(key);
        // The time held in the entry itself, not the write time under the .saved key.
        return entry != null ? entry.time : null;
    }

    /**
     * Removes the items saved before the given time in milliseconds, and answers whether any was
     * removed.
     */
    public synchronized boolean purgeOlderThan(long timeStamp) {
        boolean purged = false;
        Iterator<String> it = items().keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String saved = storage.get(key + SAVED_SUFFIX);
            // Items with no .saved time are kept. Example: a saved value of "900" with timeStamp
            // 1000 removes the item; "1000" keeps it.
            if (saved != null && Long.parseLong(saved) < timeStamp) {
                it.remove();
                storage.remove(key);
                storage.remove(key + SAVED_SUFFIX);
                purged = true;
            }
        }
        return purged;
    }

    /**
     * Writes every item to the app storage again.
     */
    public synchronized void commit() {
        // Each rewrite also stamps the current time under .saved, so a later purgeOlderThan treats
        // every item as just saved.
        for (Map.Entry<String, StoreEntry> e : items().entrySet()) {
            write(e.getKey(), e.getValue());
        }
    }

    private void write(String key, StoreEntry entry) {
        storage.put(key + SAVED_SUFFIX, String.valueOf(System.currentTimeMillis()));
        byte[] data = encode(entry);
        if (data != null) {
            storage.putBytes(key, data);
        } else {
            // Removes any older serialized copy, so a reload can't bring back a stale version of
            // an item that now lives only in memory.
            storage.remove(key);
        }
    }

    private static byte[] encode(StoreEntry entry) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(entry);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            // not serializable: kept in memory only
            return null;
        }
    }

    /**
     * Null for absent data or any failure to deserialize or cast, which items() then skips.
     */
    private static StoreEntry decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return (StoreEntry) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
