/*
 * After more connections are loaded forward, moves the details page to the connection after the
 * current one and brings the header pager to it.
 */
package de.talnolor.ui.planner.connection;

class ScrollNextRunnable implements Runnable {
    final SearchCallback callback;

    ScrollNextRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    public void run() {
        // Defaults to the last index when the current connection is not in the list; the loop
        // keeps the last identity match.
        int position = this.callback.planner.connectionSet.size() - 1;
        for (int index = 0; index < this.callback.planner.connectionSet.size(); index++) {
            if (this.callback.planner.connectionSet.get(index) == this.callback.planner.connection) {
                position = index;
            }
        }
        this.callback.planner.headerAdapter.setConnections(this.callback.planner.connectionSet);
        this.callback.planner.headerAdapter.notifyDataSetChanged();
        // Steps one forward unless already at the end: with 5 connections, index 2 becomes 3, but
        // index 4 stays 4.
        if (position < this.callback.planner.connectionSet.size() - 1) {
            position++;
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
