/*
 * Handles the push quick action after logging a button-push event.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.tracking.TrackingManager;

class PushClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    PushClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("button-push");
        // With the options dialog enabled, it always opens; otherwise a connection without a
        // stored push subscription gets showConnectionAlertDialog, and one with a subscription
        // shows its push messages.
        if (AppConfig.getInstance().isPushOptionsDialogEnabled()) {
            planner.showPushOptionsDialog();
        } else {
            if (PushStore.findSubscription(planner.getContext(), planner.connection) == null) {
                planner.showConnectionAlertDialog();
            } else {
                planner.showPushMessages();
            }
        }
    }
}
