/*
 * Click handler that, when the overview holds request data, clears the sort state and has that
 * request set to depart now.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Searches the current request again, departing now.
 */
class NowClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    NowClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Without request data, the click does nothing.
        if (parent.connectionRequestData != null) {
            parent.clearSortState();
            parent.setRequestDepartingNow(parent.connectionRequestData);
        }
    }
}
