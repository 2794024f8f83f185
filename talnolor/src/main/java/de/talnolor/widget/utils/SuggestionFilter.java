/*
 * Filter that returns empty results and publishes nothing, so filtering requests never change the
 * adapter; suggestions only arrive through the delayed search.
 */
package de.talnolor.widget.utils;

import android.widget.Filter;

class SuggestionFilter extends Filter {
    final StationSuggestAdapter adapter;

    SuggestionFilter(StationSuggestAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

    }
}
