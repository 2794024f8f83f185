/*
 * Pull-to-refresh handler that restarts the home location request and hides the refresh spinner at
 * once instead of waiting for a result.
 */
package de.talnolor.home.homescreen;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment home;

    HomeRefreshListener(HomeFragment home) {
        this.home = home;
    }

    /**
     * Called by pull-to-refresh when a refresh is triggered.
     */
    @Override
    public void onRefresh() {
        home.refreshLocation();
        if (home.swipeRefresh != null) {
            home.swipeRefresh.setRefreshing(false);
        }
    }
}
