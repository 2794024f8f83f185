/*
 * Resets four loading indicators of the overview: it stops the swipe refresh spinner, hides both
 * scroll progress views and clears the matrix loading flag.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

/**
 * Hides every loading indicator of the overview.
 */
class HideLoadingTask implements Runnable {
    final ConnectionOverviewScreen parent;

    HideLoadingTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Each view is checked on its own, so a missing one does not stop the others from being
        // reset.
        if (parent.swipeRefreshLayout != null) {
            parent.swipeRefreshLayout.setRefreshing(false);
        }
        if (parent.scrollUpProgress != null) {
            parent.scrollUpProgress.setVisibility(View.GONE);
        }
        if (parent.scrollDownProgress != null) {
            parent.scrollDownProgress.setVisibility(View.GONE);
        }
        if (parent.matrixView != null) {
            parent.matrixView.setLoading(false);
        }
    }
}
