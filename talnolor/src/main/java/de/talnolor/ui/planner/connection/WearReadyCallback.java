/*
 * Once the wear device is ready, asks the details page's quick actions to query ActionVisibility
 * again; skipped while quickActions is still null.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.wear.ConnectionListener;

class WearReadyCallback implements ConnectionListener {
    final ActionVisibility parent;

    WearReadyCallback(ActionVisibility parent) {
        this.parent = parent;
    }

    @Override
    public void onWearReady() {
        if (parent.planner.quickActions != null) {
            parent.planner.quickActions.updateButtons(parent);
        }
    }
}
