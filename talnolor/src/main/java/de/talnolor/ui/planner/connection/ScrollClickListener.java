package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Loads later (or earlier) connections into the list. Used by the buttons and the matrix.
 */
class ScrollClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;
    final boolean later;

    ScrollClickListener(final ConnectionOverviewScreen parent, final boolean later) {
        this.parent = parent;
        this.later = later;
    }

    @Override
    public void onClick(View v) {
        if (parent.connectionRequest == null) {
            return;
        }
        if (later) {
            parent.connectionRequest.scrollDown();
        } else {
            parent.connectionRequest.scrollUp();
        }
    }
}
