/*
 * On click, logs a tracking event, opens the connection options and then refreshes the option
 * description right after they are opened.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class OptionsClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    OptionsClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("journey-planner-options");
        planner.openConnectionOptions();
        planner.refreshOptionDescription();
    }
}
