package de.talnolor.ui.planner.connection;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh runs the same setupToolbar as the refresh menu command.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConnectionDetailsPage planner;

    RefreshListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onRefresh() {
        // redownload the connection details
        planner.setupToolbar();
    }
}
