package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Shows the hint that the list holds alternatives to a journey (search on trip).
 */
class ShowAlternativesHintTask implements Runnable {
    final ConnectionOverviewScreen parent;

    ShowAlternativesHintTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.sotHintLayout != null) {
            parent.sotHintLayout.setVisibility(View.VISIBLE);
        }
    }
}
