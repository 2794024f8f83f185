package de.talnolor.ui.planner.connection;

class ScrollPreviousRunnable implements Runnable {
    final SearchCallback planner;

    ScrollPreviousRunnable(SearchCallback searchCallback) {
        this.planner = searchCallback;
    }

    public void run() {
        // Stays 0 if the current connection is not in the set. The last identical match wins.
        int position = 0;
        for (int index = 0; index < this.planner.planner.connectionSet.size(); index++) {
            if (this.planner.planner.connectionSet.get(index) == this.planner.planner.connection) {
                position = index;
            }
        }
        this.planner.planner.headerAdapter.setConnections(this.planner.planner.connectionSet);
        this.planner.planner.headerAdapter.notifyDataSetChanged();
        // Moves to the previous connection, staying at 0 when already first.
        if (position > 0) {
            position--;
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
