package de.talnolor.widget.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import de.talnolor.data.request.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * ArrayAdapter for station suggestions, which are loaded by a delayed search.
 */
public class StationSuggestAdapter extends ArrayAdapter<String> {

    /**
     * Assigned on the main thread by SearchTask. Its order matches the suggestion strings shown in
     * the adapter.
     */
    List<RequestParams> results = new ArrayList<>();

    private Timer searchTimer;


    public StationSuggestAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // the filter does nothing; suggestions are loaded via scheduleSearch()
        return new SuggestionFilter(this);
    }

    /**
     * Each call cancels the pending search, so typing several characters within 1 s issues a
     * single search with the last text.
     */
    public void scheduleSearch(String constraint) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        // after typing, we take a moment to ensure the user input is complete, then issue the search request
        searchTimer = new Timer();
        searchTimer.schedule(new DelayedSearchTask(this, constraint), 1000L);
    }

    void updateSuggestions(List<String> strings) {
        // ArrayAdapter contents are changed on the main thread only.
        new Handler(Looper.getMainLooper()).post(new AdapterUpdateTask(this, strings));
    }

    public List<RequestParams> getResults() {
        return results;
    }
}
