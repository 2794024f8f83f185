/*
 * List of suggestions that keeps one entry per station. add and addOrMerge fold a suggestion for a
 * station already present into that entry by OR-ing its source flags. addAll merges item by item,
 * except on an empty list, where it appends everything unchanged and keeps duplicates within the
 * added collection. appendAll and insertStation skip the merge.
 */
package de.talnolor.android;

import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.Collection;

class SuggestionList extends ArrayList<Suggestion> {
    final LocationSearchAdapter owner;

    @Override
    public boolean add(Suggestion object) {
        return addOrMerge(object);
    }

    SuggestionList(LocationSearchAdapter adapter) {
        super();
        this.owner = adapter;
    }

    /**
     * Removes from the end, so a sorted list keeps its first maxLength entries; a shorter list is
     * left as it is.
     */
    public void truncate(int maxLength) {
        while (size() > maxLength)
            remove(size() - 1);
    }

    public void insertStation(int position, Location2 station, SuggestionSource source) {
        super.add(position, new Suggestion(this.owner, station, source));
    }

    public Suggestion findByStation(Location2 station) {
        for (int i = 0; i < size(); i++) {
            if (get(i).location.equals(station)) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * Returns true only when the suggestion was appended. A merge returns false and leaves the
     * existing label, icon and order as they were.
     */
    public boolean addOrMerge(Suggestion suggestion) {
        boolean result = false;
        Suggestion existing = findByStation(suggestion.location);

        // an entry for the same station only takes over the source flags
        if (existing != null) {
            existing.contacts = (existing.contacts || suggestion.contacts);
            existing.history = (existing.history || suggestion.history);
            existing.online = (existing.online || suggestion.online);
            existing.kernel = ((existing.kernel) || (suggestion.kernel));
        } else {
            result = super.add(suggestion);
        }

        return result;
    }

    @Override
    public boolean addAll(Collection stations) {
        boolean result = true;
        // On an empty list the result of appendAll is returned; the merging branch always returns
        // true.
        if (size() == 0) {
            result = appendAll(stations);
        } else {
            for (Suggestion station : (Collection<Suggestion>) stations) {
                addOrMerge(station);
            }
        }
        return result;
    }

    public boolean appendAll(Collection<? extends Suggestion> object) {
        return super.addAll(object);
    }
}
