package de.talnolor.ui.planner.connection;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh runs the same refreshConnection as the refresh menu command. On the overview it
 * refreshes the connection list.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConnectionDetailsPage planner;
    final ConnectionOverviewScreen overview;

    RefreshListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
        this.overview = null;
    }

    RefreshListener(final ConnectionOverviewScreen overview) {
        this.planner = null;
        this.overview = overview;
    }

    @Override
    public void onRefresh() {
        if (overview != null) {
            overview.refresh();
            return;
        }
        // redownload the connection details
        planner.refreshConnection();
    }
}
