/*
 * Runs on the handler to show or hide the global messages spinner: true starts it only when it is
 * not already spinning, and false always stops it.
 */
package de.talnolor.ui.notification.push;

class SetGlobalRefreshingRunnable implements Runnable {
    final GlobalMessagesFragment fragment;
    final boolean refreshing;

    SetGlobalRefreshingRunnable(GlobalMessagesFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (this.refreshing && !this.fragment.binding.swipeRefresh.isRefreshing()) {
            this.fragment.binding.swipeRefresh.setRefreshing(true);
        } else if (!this.refreshing) {
            this.fragment.binding.swipeRefresh.setRefreshing(false);
        }
    }
}
