/*
 * Runnable that sets the overview's sotHintLayout to GONE, which also frees its space. A null
 * layout is skipped.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class HideAlternativesHintTask implements Runnable {
    final ConnectionOverviewScreen parent;

    HideAlternativesHintTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.sotHintLayout != null) {
            parent.sotHintLayout.setVisibility(View.GONE);
        }
    }
}
