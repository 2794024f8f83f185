/*
 * Timer callback that starts a new thread running SearchTask for the query, so the search itself
 * runs off the timer thread.
 */
package de.talnolor.widget.utils;

import java.util.TimerTask;

class DelayedSearchTask extends TimerTask {
    final StationSuggestAdapter adapter;
    final String query;

    DelayedSearchTask(StationSuggestAdapter adapter, String query) {
        super();
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        new Thread(new SearchTask(adapter, query)).start();
    }
}
