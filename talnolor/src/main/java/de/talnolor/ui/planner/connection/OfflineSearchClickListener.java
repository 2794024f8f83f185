/*
 * Click handler that opens the overview's offline search on every click, without checking any
 * state first.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class OfflineSearchClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    OfflineSearchClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.showOfflineSearch();
    }
}
