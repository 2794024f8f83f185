/*
 * Android Filter that builds the adapter's suggestion list. performFiltering, which Filter runs on
 * a worker thread, chooses among four cases: a fresh search, the cached items, a search with an
 * empty query when a result origin is set, or the plain history list. publishResults then copies
 * the result into the adapter's items and notifies the adapter. A search merges matches from the
 * prefix index, the contact index and local station lookup, sorts them and keeps four. It then
 * appends the online results held in filteredItems. skipCache forces one fresh search and is
 * cleared after every pass.
 */
package de.talnolor.android;

import android.widget.Filter;

import de.talnolor.app.AppConfig;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.Location2;
import de.talnolor.data.local.LocalPoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

class SuggestionFilter extends Filter {
    private boolean skipCache;
    final LocationSearchAdapter owner;

    SuggestionFilter(LocationSearchAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    protected void publishResults(CharSequence query, FilterResults results) {
        // The cached case returns the items list itself, and clearing it would also empty the
        // result, so nothing is changed.
        if ((results != null) && (results.values == this.owner.items)) {
            return;
        }
        this.owner.items.clear();
        // Null or empty results leave the list cleared and invalidate it.
        if ((results == null) || (results.count <= 0)) {
            this.owner.notifyDataSetInvalidated();
            return;
        }
        SuggestionList newData = (SuggestionList) results.values;
        this.owner.items.appendAll(newData);

        // While loading is shown, the adapter is notified only in mode 1.
        if (!this.owner.showLoading)
            this.owner.notifyDataSetChanged();
        else if (this.owner.getMode() == 1) {
            this.owner.notifyDataSetChanged();
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        SuggestionList newData;
        this.owner.onOnlineStateChanged();

        // Searches when no result origin is set and the trimmed query has a character, or when
        // loading is shown even for an empty query.
        if ((this.owner.resultOrigin == null) && (constraint != null) && ((constraint.toString().trim().length() >= 1) || (this.owner.showLoading))) {
            String query = constraint.toString().trim();
            // reuse the current items if the query and the status did not change
            if ((this.skipCache)
                    || (!query.equalsIgnoreCase(this.owner.searchQuery))
                    || ((this.owner.statusText != null) && (!this.owner.statusText.equals(this.owner.lastStatus)))) {
                newData = searchItems(constraint);
            }
            else {
                newData = this.owner.items;
            }
        }
        else if (this.owner.resultOrigin != null) {
            // A result origin overrides the typed query; with an empty string, searchItems skips
            // index and kernel lookups.
            newData = searchItems("");
        }
        else {
            newData = allItems();
            // Clears the stored query, so the next non-empty query counts as changed and triggers
            // a search.
            this.owner.searchQuery = "";
        }

        FilterResults results = new FilterResults();
        results.values = newData;
        results.count = newData.size();

        setSkipCache(false);

        return results;
    }

    /**
     * History suggestions that pass the adapter's filter, with duplicate stations merged into one
     * row.
     */
    private SuggestionList allItems() {
        SuggestionList result = new SuggestionList(this.owner);

        for (Suggestion station : this.owner.historyItems) {
            if (this.owner.matchesFilter(station.location)) {
                result.addOrMerge(station);
            }
        }

        return result;
    }

    private SuggestionList searchItems(CharSequence constraint) {
        SuggestionList result = new SuggestionList(this.owner);

        // Clears the order and merged flags left by the previous search in both indexes; history
        // rows keep their order.
        resetIndex(this.owner.index);
        this.owner.refresh();

        resetIndex(this.owner.contactIndex);

        this.owner.searchQuery = constraint.toString().trim();
        String query = this.owner.searchQuery.toLowerCase();

        // constraint.length() counts untrimmed characters, so a query of only spaces still
        // schedules an online refresh.
        if ((this.owner.isOnlineSearchEnabled()) && ((constraint.length() >= 1) || (this.owner.showLoading))) {
            this.owner.scheduleRefresh();
        }

        if (this.owner.resultOrigin == null) {
            addPrefixResults(this.owner.index, result, query);
            if (this.owner.isValidProductClass(2)) {
                addPrefixResults(this.owner.contactIndex, result, query);
            }
            addKernelResults(this.owner.searchQuery, result);
        }

        // Only the four best local rows remain after sorting, before the online rows are appended.
        Collections.sort(result, this.owner.itemComparator);
        result.truncate(4);
        // With the RMS setting off, online rows from filteredItems are added under its lock.
        // lastStatus records the status they match, so performFiltering notices when the status
        // changes.
        if (!SettingsStore.getInstance().isRmsEnabled()) {
            synchronized (this.owner.filteredItems) {
                result.addAll(this.owner.filteredItems);
                this.owner.lastStatus = this.owner.statusText;
            }
        }

        return result;
    }

    /**
     * A null index is skipped.
     */
    private void resetIndex(PrefixIndex index) {
        if (index != null) {
            int size = index.size();
            for (int i = 0; i < size; i++) {
                SuggestionList list = index.get(i).items;
                int listSize = list.size();
                for (int j = 0; j < listSize; j++)
                    list.get(j).resetOrder();
            }
        }
    }

    private void addKernelResults(String query, SuggestionList result) {
        if (AppConfig.getInstance().isLocalSearchEnabled()) {
            // Each local hit that passes the filter becomes a kernel suggestion whose order is its
            // position in the lookup result.
            Vector<de.talnolor.data.Location2> stations = LocalPoiSearch.findStations(new Location2(query), this.owner.resultLimit, false, LocationSearchAdapter.maxKernelResults);
            int size = stations.size();
            for (int j = 0; j < size; j++) {
                de.talnolor.data.Location2 station = stations.get(j);
                if (this.owner.matchesFilter(station)) {
                    Suggestion suggestion = new Suggestion(this.owner, station, SuggestionSource.KERNEL, j);
                    result.addOrMerge(suggestion);
                }
            }
        }
    }

    private void addPrefixResults(PrefixIndex index, SuggestionList result, String query) {
        if (index != null) {
            // The query is split at non-word characters and each word is looked up as a prefix.
            // "main st" gives "main" and "st"; an empty word from repeated separators finds
            // nothing.
            String[] words = query.split("\\W");
            ArrayList<SuggestionList> stationLists = new ArrayList<SuggestionList>();

            for (String word : words) {
                String prefix = word.trim().toLowerCase();
                SuggestionList stations = index.findByPrefix(prefix);

                for (int j = 0; j < stations.size(); j++) {
                    Suggestion station = stations.get(j);
                    String lookup = station.label + (station.detail != null ? station.detail : "");
                    lookup = lookup.toLowerCase();
                    // the position of the match decides the order, entries without a match go last
                    int matchPosition = lookup.indexOf(prefix);
                    if (matchPosition == -1) {
                        // Example: prefix "st" in "main street" is found at 5; a row without any
                        // match gets 100 and sorts after matched ones.
                        matchPosition = 100;
                    }
                    station.setOrder(matchPosition);
                }
                stationLists.add(stations);
            }

            // filterAndRank combines the per-word lists. After sorting, at most maxHistoryResults
            // of them are merged into the result.
            SuggestionList filtered = this.owner.filterAndRank(stationLists, query);
            Collections.sort(filtered, this.owner.itemComparator);
            for (int j = 0; (j < LocationSearchAdapter.maxHistoryResults) && (j < filtered.size()); j++) {
                result.addOrMerge(filtered.get(j));
            }
        }
    }

    public void setSkipCache(boolean skip) {
        this.skipCache = skip;
    }
}
