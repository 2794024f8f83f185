/*
 * Applies a freshly loaded connection list to the details page on the UI thread. It stamps the
 * request time, swaps in the list, rebuilds the header pager, shows the given connection and
 * refreshes the adapter and both message lists. If the connection is a favorite, the same
 * timestamp is stored as its last update.
 */
package de.talnolor.ui.planner.connection;

import android.os.Build;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteManager;

class ConnectionLoadedRunnable implements Runnable {
    final Connection2 connection;
    final ConnectionList connectionList;
    final SearchCallback callback;

    ConnectionLoadedRunnable(SearchCallback searchCallback, ConnectionList connectionList, Connection2 connection) {
        this.callback = searchCallback;
        this.connectionList = connectionList;
        this.connection = connection;
    }

    public void run() {
        this.callback.planner.requestTime = new DateTime();
        this.callback.planner.connectionSet = this.connectionList;
        // connectionSet is assigned first, so the pager is rebuilt from the new list before the
        // connection is shown.
        this.callback.planner.setupHeaderPager();
        this.callback.planner.setConnection(this.connection);
        if (FavoriteManager.isFavorite(this.connection)) {
            FavoriteManager.setLastUpdate(this.connection, this.callback.planner.requestTime);
        }
        this.callback.planner.connectionAdapter.refresh();
        this.callback.planner.headerMessages.refresh();
        this.callback.planner.footerMessages.refresh();
        // announceForAccessibility exists only from API 16 (Jelly Bean), hence the version check;
        // the list view may also be absent.
        if (this.callback.planner.connectionList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.callback.planner.connectionList.announceForAccessibility(this.callback.planner.getContext().getString(R.string.haf_descr_conn_loaded));
        }
    }
}
