package de.talnolor.data.favorite;

import de.talnolor.data.Location2;

/**
 * The locations of the history.
 */
public class LocationHistoryStore extends PreferenceEntryStore {

    public LocationHistoryStore() {
        super("history_locations");
    }

    /**
     * The location as its location string: its products come from a server result and cannot be
     * serialised with it.
     */
    @Override
    String encode(FavoriteEntry entry) {
        if (!(entry instanceof HistoryEntry) || ((HistoryEntry) entry).getLocation() == null) {
            return null;
        }
        return ((HistoryEntry) entry).getLocation().toStorageString();
    }

    @Override
    FavoriteEntry decode(String data) {
        return new HistoryEntry(Location2.parse(null, data));
    }
}
