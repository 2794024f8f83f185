/*
 * Click handler for the filter button that flips the overview's filter panel between shown and
 * hidden.
 */
package de.talnolor.ui.events;

import android.view.View;

class FilterToggleListener implements View.OnClickListener {
    final EventOverviewScreen overview;

    FilterToggleListener(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View view) {
        overview.setFilterVisible(!overview.filterVisible);
    }
}
