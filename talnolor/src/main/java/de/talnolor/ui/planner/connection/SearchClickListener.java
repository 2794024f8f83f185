/*
 * Starts a search from a click: startSearch runs first on the calling thread, then a new thread
 * runs SearchRunnable, which clears the request time and searches.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.data.request.connection.ConnectionInfo;

class SearchClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    SearchClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.startSearch(true, ConnectionInfo.SEARCH);
        Thread t = new Thread(new SearchRunnable(this));
        t.start();
    }
}
