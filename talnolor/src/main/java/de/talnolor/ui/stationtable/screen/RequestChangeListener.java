/*
 * Starts a departure search on the owning screen when its request changes, but only if the
 * configured auto request mode allows it.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AutoRequestMode;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;

class RequestChangeListener implements RequestListener {
    final StationTableRequestScreen owner;

    RequestChangeListener(StationTableRequestScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestChanged(RequestSource requestSource) {
        AutoRequestMode searchTrigger = AppConfig.getInstance().getAutoRequestMode();
        // A search runs only if the mode is not MANUAL_ONLY and the request has a start location.
        // LOCATION_INPUT additionally lets only changes from LAST_LOCATION through.
        if (searchTrigger != AutoRequestMode.MANUAL_ONLY &&
                (searchTrigger != AutoRequestMode.LOCATION_INPUT || requestSource == RequestSource.LAST_LOCATION) &&
                owner.request.getStartLocation() != null) {
            owner.searchDepartures();
        }
    }

    /**
     * Runs the search as a change from the given source would.
     */
    @Override
    public void execute(RequestSource requestSource) {
        onRequestChanged(requestSource);
    }
}
