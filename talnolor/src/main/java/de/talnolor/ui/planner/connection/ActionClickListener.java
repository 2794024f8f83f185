/*
 * Forwards a click on its view to the overview screen's showOfflineSearch, and keeps no state of
 * its own.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    ActionClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.showOfflineSearch();
    }
}
