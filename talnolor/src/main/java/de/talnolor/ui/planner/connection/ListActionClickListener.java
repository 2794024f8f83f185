/*
 * Forwards a click to the overview screen's downloadPlannerData, with no state or checks of its
 * own.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class ListActionClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    ListActionClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.downloadPlannerData();
    }
}
