/*
 * Runnable that sets the overview's connectionHintView to GONE, freeing its space. It does nothing
 * while that view is null.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class HideDateHintTask implements Runnable {
    final ConnectionOverviewScreen parent;

    HideDateHintTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.connectionHintView != null) {
            parent.connectionHintView.setVisibility(View.GONE);
        }
    }
}
