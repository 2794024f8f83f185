package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionList;

/**
 * Tells that no connection departs on the requested day; the hint names the day of the first
 * connection found.
 */
class ShowDateHintTask implements Runnable {
    final ConnectionOverviewScreen parent;
    final ConnectionList connections;

    ShowDateHintTask(final ConnectionOverviewScreen parent, final ConnectionList connections) {
        this.parent = parent;
        this.connections = connections;
    }

    @Override
    public void run() {
        if (parent.connectionHintView != null) {
            parent.connectionHintView.setHintText(R.string.haf_hint_no_con_found_search_date);
            parent.connectionHintView.setDateText(connections.get(0).getDate());
            parent.connectionHintView.setVisibility(View.VISIBLE);
        }
    }
}
