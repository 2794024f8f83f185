/*
 * After earlier connections are loaded, moves the details page to the connection before the
 * current one and brings the header pager to it.
 */
package de.talnolor.ui.planner.connection;

class ScrollPreviousRunnable implements Runnable {
    final SearchCallback callback;

    ScrollPreviousRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    public void run() {
        // Defaults to index 0 when the current connection is not in the list; the loop keeps the
        // last identity match.
        int position = 0;
        for (int index = 0; index < this.callback.planner.connectionSet.size(); index++) {
            if (this.callback.planner.connectionSet.get(index) == this.callback.planner.connection) {
                position = index;
            }
        }
        this.callback.planner.headerAdapter.setConnections(this.callback.planner.connectionSet);
        this.callback.planner.headerAdapter.notifyDataSetChanged();
        // Steps back unless already first: index 3 becomes 2, but index 0 stays 0.
        if (position > 0) {
            position--;
        }
        this.callback.planner.setConnection(this.callback.planner.connectionSet.get(position));
        // the pager has an extra leading page when earlier connections can be loaded
        if (this.callback.planner.connectionSet.canScrollBackward()) {
            position++;
        }
        if (this.callback.planner.headPager != null) {
            this.callback.planner.headPager.setCurrentItem(position, false);
        }
    }
}
