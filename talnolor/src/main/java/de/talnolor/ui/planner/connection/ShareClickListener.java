/*
 * Share button handler that records a button-share tracking event and then calls the page's
 * exportConnection.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class ShareClickListener implements View.OnClickListener {
    final ConnectionDetailsPage page;

    ShareClickListener(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    /**
     * Tracks the click, then opens the page's editor.
     */
    public void onClick(View view) {
        // Tracking runs first, so the event is recorded even if the export throws.
        TrackingManager.trackEvent("button-share");
        this.page.exportConnection();
    }
}
