/*
 * Stores entries as preference values in a section named by the subclass. saveConnection writes a
 * state line (time|favorite|sortable|Base64 alias), a newline, then the subclass's encode text.
 * loadConnection splits the value at the first newline, hands the rest to decode and applies the
 * state fields. An entry whose encode gives null is not saved, and an unreadable value loads as
 * null and is left out of getAll. Every public method is synchronized on the store.
 */
package de.talnolor.data.favorite;

import android.util.Base64;

import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps entries in a preference section, one value per key: a first line with the entry's
 * state (time, favorite, sortable, alias) followed by what the subclass writes for the entry.
 */
abstract class PreferenceEntryStore implements FavoriteStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String name;

    PreferenceEntryStore(String name) {
        this.name = name;
    }

    private Preferences storage() {
        return AppStorage.getPreferences(name);
    }

    /**
     * The entry's own data as text.
     */
    abstract String encode(FavoriteEntry entry);

    /**
     * The entry written by encode, null if it cannot be read.
     */
    abstract FavoriteEntry decode(String data);

    @Override
    public synchronized List<FavoriteEntry> getAll() {
        List<FavoriteEntry> entries = new ArrayList<FavoriteEntry>();
        for (String key : storage().getKeys()) {
            FavoriteEntry entry = loadConnection(key);
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public synchronized FavoriteEntry loadConnection(String key) {
        String value = key != null ? storage().get(key) : null;
        if (value == null) {
            return null;
        }
        // Only the first newline separates state from data, so the data part may hold further
        // newlines, as RelationStore's four-part text does.
        int lineEnd = value.indexOf('\n');
        if (lineEnd < 0) {
            return null;
        }
        FavoriteEntry entry;
        // Any runtime exception from decode turns into null, so a malformed value only drops that
        // entry.
        try {
            entry = decode(value.substring(lineEnd + 1));
        } catch (RuntimeException e) {
            return null;
        }
        if (entry == null) {
            return null;
        }
        // A limit of -1 keeps trailing empty strings, so an empty alias still gives four fields,
        // e.g. "12345|0|1|" gives ["12345", "0", "1", ""].
        String[] state = value.substring(0, lineEnd).split("\\|", -1);
        if (state.length >= 4) {
            try {
                entry.setTimestamp(Long.parseLong(state[0]));
            } catch (NumberFormatException e) {
                // keeps the time of loading
            }
            entry.setFavorite("1".equals(state[1]));
            // Sortable is true unless the field is exactly "0".
            entry.setSortable(!"0".equals(state[2]));
            if (state[3].length() > 0) {
                entry.setAlias(new String(Base64.decode(state[3], Base64.NO_WRAP), UTF8));
            }
        }
        return entry;
    }

    @Override
    public synchronized void saveConnection(FavoriteEntry entry) {
        String data = encode(entry);
        if (data == null) {
            return;
        }
        // The alias is Base64 so that a '|' or newline in it cannot break the state line.
        String alias = entry.getAlias() != null ? Base64.encodeToString(entry.getAlias().getBytes(UTF8), Base64.NO_WRAP) : "";
        String state = entry.getTimestamp() + "|" + (entry.isFavorite() ? "1" : "0") + "|"
                + (entry.isSortable() ? "1" : "0") + "|" + alias;
        storage().put(entry.getKey(), state + "\n" + data);
    }

    @Override
    public synchronized void removeConnection(String key) {
        if (key != null) {
            storage().remove(key);
        }
    }

    /**
     * Removes the entries not used since the given time; favorites stay.
     */
    @Override
    public synchronized boolean purgeOlderThan(long timeStamp) {
        boolean purged = false;
        // Removal works on a fresh list from getAll, not on the collection being looped over; the
        // nested synchronized calls re-enter the same lock.
        for (FavoriteEntry entry : getAll()) {
            // E.g. with timeStamp 1000, a non-favorite entry of time 999 is removed, one of time
            // 1000 stays.
            if (!entry.isFavorite() && entry.getTimestamp() < timeStamp) {
                removeConnection(entry.getKey());
                purged = true;
            }
        }
        return purged;
    }

    /**
     * Removes every entry.
     */
    public synchronized void clear() {
        storage().clear();
    }
}
