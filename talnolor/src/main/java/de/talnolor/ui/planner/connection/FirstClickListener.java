/*
 * Click handler that works through the overview screen's current request and does nothing while
 * that screen has no request yet.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Searches the first connection of the day.
 */
class FirstClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    FirstClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.connectionRequest != null) {
            // Sort state is cleared before the search starts, not after.
            parent.clearSortState();
            parent.connectionRequest.searchFirst();
        }
    }
}
