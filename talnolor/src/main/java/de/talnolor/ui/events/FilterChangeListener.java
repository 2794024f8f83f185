/*
 * Applies a new filter list from the filter bar to the overview's provider, then refreshes the
 * list and map from it. Before the first load completes the provider is null and the change is
 * dropped.
 */
package de.talnolor.ui.events;

import de.talnolor.android.R;

import java.util.List;

class FilterChangeListener implements FilterChangedListener {
    final EventOverviewScreen overview;

    FilterChangeListener(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    public void onFilterChanged(List<String> filters) {
        if (overview.provider != null) {
            overview.provider.setFilters(filters);
            overview.adapter.setEvents(overview.provider.getAllStops());
            // The empty message now tells the user that the restrictions hide all events; it
            // appears only when the filtered list is empty.
            overview.adapter.showMessage(overview.getContext().getResources().getString(R.string.haf_no_event_found_due_to_restrictions));
            overview.adapter.notifyDataSetChanged();

            // No zoom, so the map keeps its current view while filtering.
            overview.refreshMap(false);
        }
    }
}
