/*
 * On click, logs a tracking event, swaps start and target, reverses the search time, then reports
 * a change with source ANY.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.data.request.RequestSource;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.SearchTimeHelper;

class SwitchDirectionsClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    SwitchDirectionsClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("journey-planner-switch-directions");
        // Swaps start and target, then refreshes the start, target and option views.
        swapLocations();
        // The time is reversed after the swap and before the change is reported, so the listener
        // sees both updates at once.
        reverseDirection();
        planner.request.onRequestChanged(RequestSource.ANY);
    }

    private void swapLocations() {
        planner.connection.swapLocations();
        planner.refreshStartField();
        planner.refreshTargetField();
        planner.refreshOptionDescription();
    }

    private void reverseDirection() {
        // The current value goes through SearchTimeHelper.reverse and is written back.
        planner.searchHandler.setValue(SearchTimeHelper.reverse(planner.searchHandler.getValue()));
    }
}
