package de.talnolor.ui.planner.connection;

class ScrollNextRunnable implements Runnable {
    final SearchCallback planner;

    ScrollNextRunnable(SearchCallback searchCallback) {
        this.planner = searchCallback;
    }

    public void run() {
        // Defaults to the last index if the current connection is not found.
        int position = this.planner.planner.connectionSet.size() - 1;
        for (int index = 0; index < this.planner.planner.connectionSet.size(); index++) {
            if (this.planner.planner.connectionSet.get(index) == this.planner.planner.connection) {
                position = index;
            }
        }
        this.planner.planner.headerAdapter.setConnections(this.planner.planner.connectionSet);
        this.planner.planner.headerAdapter.notifyDataSetChanged();
        // Moves to the next connection, clamped to the last index. For example size 5 at index 4
        // stays 4, and the pager gets 5 when backward scrolling is possible.
        if (position < this.planner.planner.connectionSet.size() - 1) {
            position++;
        }
        this.planner.planner.setConnection(this.planner.planner.connectionSet.get(position));
        // the pager has an extra leading page when earlier connections can be loaded
        if (this.planner.planner.connectionSet.canScrollBackward()) {
            position++;
        }
        if (this.planner.planner.headPager != null) {
            this.planner.planner.headPager.setCurrentItem(position, false);
        }
    }
}
