/*
 * Handles a swipe-to-refresh gesture on a channel screen by reloading its feed, then hiding the
 * spinner straight after the reload call.
 */
package de.talnolor.ui.news.screen;

import android.support.v4.widget.SwipeRefreshLayout;

class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsChannelScreen screen;

    ChannelRefreshListener(NewsChannelScreen newsFeedScreen) {
        screen = newsFeedScreen;
    }

    @Override
    public void onRefresh() {
        screen.reload();
        screen.refreshLayout.setRefreshing(false);
    }
}
