/*
 * Click handler that clears the overview's sort state and then starts the last-connection search
 * on its current request.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Searches the last connection of the day.
 */
class LastClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    LastClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Without a request, the click does nothing.
        if (parent.connectionRequest != null) {
            parent.clearSortState();
            parent.connectionRequest.searchLast();
        }
    }
}
