/*
 * Replaces the adapter's suggestion strings with the given list when run; StationSuggestAdapter
 * posts it to the main looper.
 */
package de.talnolor.widget.utils;

import java.util.List;

class AdapterUpdateTask implements Runnable {
    final StationSuggestAdapter adapter;
    final List items;


    AdapterUpdateTask(StationSuggestAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        // Clearing first means a null list, as sent after a failed search, leaves the suggestions
        // empty.
        adapter.clear();
        if (items != null) {
            for (Object item : items) {
                adapter.add((String) item);
            }
        }
    }
}
