/*
 * Acts on visibility changes: when the watched view becomes visible to the user the planner's
 * loadLater runs, and when it is hidden loadEarlier runs.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.ui.view.VisibilityChangeListener;

class ViewFocusListener implements VisibilityChangeListener {
    final ConnectionRequestScreen planner;

    ViewFocusListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onVisibilityChanged(View view, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            planner.loadLater();
        } else {
            planner.loadEarlier();
        }
    }
}
