/*
 * Keeps prefix entries sorted by their prefix string. Adding an entry whose prefix is already
 * present merges its suggestions into the existing entry instead of adding a second one. Both add
 * overloads and insertEntry go through addEntry, so a given index is ignored and the order holds.
 * findByPrefix relies on that order to stop scanning early.
 */
package de.talnolor.android;

import de.talnolor.data.Location2;

import java.util.ArrayList;

class PrefixIndex extends ArrayList<PrefixEntry> {
    final LocationSearchAdapter owner;

    @Override
    public void add(int location, PrefixEntry object) {
        insertEntry(location, object);
    }

    @Override
    public boolean add(PrefixEntry object) {
        return addEntry(object);
    }

    PrefixIndex(LocationSearchAdapter adapter) {
        super();
        this.owner = adapter;
    }

    /**
     * Null or blank prefixes are skipped; any other prefix becomes a one-suggestion entry merged
     * into the index.
     */
    public void addStation(String prefix, Location2 station, SuggestionSource source, int order) {
        if ((prefix == null) || (prefix.trim().length() == 0))
            return;
        addEntry(new PrefixEntry(this.owner, prefix, station, source, order));
    }

    public SuggestionList findByPrefix(String prefix) {
        SuggestionList result = new SuggestionList(this.owner);

        // A blank prefix returns the empty list at once.
        prefix = prefix.trim();
        int len = prefix.length();
        if (len == 0)
            return result;
        for (int i = 0; i < size(); i++) {
            PrefixEntry current = get(i);
            String entryPrefix = current.prefix;

            if (entryPrefix.startsWith(prefix)) {
                result.addAll(current.items);
            }
            // entries are sorted, so stop once they are past the prefix
            int start = prefix.compareTo(entryPrefix.substring(0, Math.min(entryPrefix.length(), len)));
            if (start < 0)
                break;
        }

        return result;
    }

    public void insertEntry(int index, PrefixEntry object) {
        addEntry(object);
    }

    public boolean addEntry(PrefixEntry object) {
        String newKey = object.prefix;
        for (int i = 0; i < size(); i++) {
            PrefixEntry current = get(i);
            String key = current.prefix;

            if (key.equals(newKey)) {
                current.items.addAll(object.items);
                return true;
            }
            // The first key that sorts after the new one marks the insertion point; if none does,
            // the entry is appended at the end.
            int limit = newKey.compareTo(key);
            if (limit < 0) {

                super.add(i, object);
                return true;
            }
        }

        super.add(object);
        return true;
    }
}
