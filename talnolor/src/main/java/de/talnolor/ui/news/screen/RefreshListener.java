/*
 * Handles swipe-to-refresh on the channel list by calling NewsFeedList.load and hiding the spinner
 * right after the call.
 */
package de.talnolor.ui.news.screen;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsFeedScreen feedScreen;

    RefreshListener(NewsFeedScreen newsFeedScreen) {
        feedScreen = newsFeedScreen;
    }

    @Override
    public void onRefresh() {
        feedScreen.feedList.load();
        feedScreen.refreshLayout.setRefreshing(false);
    }
}
