package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Download and update of the offline planner data share this listener.
 */
class P2wClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    P2wClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.downloadPlannerData();
    }
}
