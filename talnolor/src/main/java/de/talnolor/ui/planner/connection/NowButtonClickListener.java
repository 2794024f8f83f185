/*
 * On click, logs a tracking event, sets the search handler's value to null, may switch the
 * alternate handler to departure, refreshes the search handler and then notifies the request
 * listener with source ANY.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.data.request.RequestSource;
import de.talnolor.tracking.TrackingManager;

class NowButtonClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    NowButtonClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("journey-planner-now-button");
        planner.searchHandler.setValue(null);
        // The switch to departure can be turned off with the REQUEST_NOW_ENABLES_DEPARTURE config
        // flag, which defaults to true.
        if (AppConfig.getInstance().getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            planner.searchHandlerAlt.setDeparture(true);
        }
        planner.refreshSearchHandler();
        planner.request.onRequestChanged(RequestSource.ANY);
    }
}
