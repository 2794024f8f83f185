/*
 * Forwards each pull-to-refresh gesture of a SwipeRefreshLayout to one StationTableResultFragment
 * by calling its reloadData.
 */
package de.talnolor.ui.stationtable.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads the board.
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StationTableResultFragment owner;

    SwipeRefreshListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.reloadData();
    }
}
