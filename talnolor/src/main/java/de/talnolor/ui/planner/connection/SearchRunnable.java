/*
 * Runs on its own thread and searches with the overview's request data after clearing the date and
 * time on that shared request object.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.DateTime;

class SearchRunnable implements Runnable {
    final SearchClickListener clickListener;

    SearchRunnable(final SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // remove old time
        clickListener.parent.connectionRequestData.setDateTime((DateTime) null);
        clickListener.parent.search(clickListener.parent.connectionRequestData);
    }
}
