/*
 * Searches stations for the typed query near the device's current fix and hands the outcome to the
 * adapter. The RequestParams list is posted to the main thread as adapter.results, then the
 * formatted strings follow through updateSuggestions; any exception sends null instead, which
 * empties the suggestions.
 */
package de.talnolor.widget.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.RequestParams;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.net.Cipher;
import de.talnolor.net.StopSearcher;
import de.talnolor.utils.TalnolorTextFormatter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class SearchTask implements Runnable {
    final StationSuggestAdapter adapter;
    private String query;

    SearchTask(StationSuggestAdapter adapter, String query) {
        super();
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            LocationFix fix = LocationServiceProvider.get(adapter.getContext()).getCurrentFix();
            // Without a fix, the search runs with a null position.
            GeoPoint position = (fix != null) ? fix.getPosition() : null;
            // Results are handed to the main thread right before the strings, so both lists share
            // the same order.
            final List<RequestParams> found = StopSearcher.searchLocations(adapter.getContext(), query, position, Cipher.create(adapter.getContext()), null);
            List<String> result = new ArrayList<>();
            for (RequestParams r : found) {
                result.add(TalnolorTextFormatter.formatRequestParams(adapter.getContext(), r));
            }
            // Posted before updateSuggestions posts its own task; the main looper runs them in
            // that order, so results is set before the matching strings appear.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adapter.results = found;
                }
            });
            adapter.updateSuggestions(result);
        } catch (Exception e) {
            adapter.updateSuggestions(null);
        }
    }
}
