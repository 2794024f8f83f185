/*
 * Shows or hides the page's loading state on the UI thread: the progress bar when pull-to-refresh
 * is off or online data is unavailable, and the swipe refresh spinner otherwise.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

class RefreshRunnable implements Runnable {
    final boolean refreshing;
    final ConnectionDetailsPage page;

    RefreshRunnable(ConnectionDetailsPage connectionDetailsPage, boolean refreshing) {
        this.page = connectionDetailsPage;
        this.refreshing = refreshing;
    }

    public void run() {
        if (!AppConfig.getInstance().isHybridOrPullToRefresh() || !this.page.isOnlineAvailable()) {
            ViewUtils.setVisible(this.page.progressBar, this.refreshing);
        } else if (this.page.refreshLayout != null) {
            this.page.refreshLayout.setRefreshing(this.refreshing);
        }
    }
}
