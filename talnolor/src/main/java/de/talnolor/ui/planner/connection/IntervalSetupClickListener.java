package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Opens the commuter interval setup for the first connection of the list.
 */
class IntervalSetupClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    IntervalSetupClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.connectionList != null && parent.connectionList.size() > 0) {
            parent.showCommuterSetup();
        }
    }
}
