/*
 * Pairs a prefix with a suggestion list that starts with one suggestion; the second constructor
 * first builds that suggestion from a station, its source and its order.
 */
package de.talnolor.android;

import de.talnolor.data.Location2;

class PrefixEntry {
    String prefix;
    SuggestionList items;
    final LocationSearchAdapter owner;

    public PrefixEntry(LocationSearchAdapter adapter, String prefix, Suggestion suggestion) {
        this.owner = adapter;
        this.prefix = prefix;
        SuggestionList list = new SuggestionList(adapter);
        list.addOrMerge(suggestion);
        this.items = list;
    }

    public PrefixEntry(LocationSearchAdapter adapter, String prefix, Location2 station, SuggestionSource source, int order) {
        this(adapter, prefix, new Suggestion(adapter, station, source, order));
    }
}
