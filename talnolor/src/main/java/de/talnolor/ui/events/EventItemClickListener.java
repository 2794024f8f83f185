/*
 * Row click callback for the event list that opens the details screen for the clicked row view;
 * the row position is not used.
 */
package de.talnolor.ui.events;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.ItemClickCallback;

class EventItemClickListener implements ItemClickCallback {
    final EventOverviewScreen overview;

    EventItemClickListener(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // showDetails checks that the view is an EventView and reads the event from it.
        EventDetailsScreen.showDetails(overview.talnolorContext, view);
    }
}
