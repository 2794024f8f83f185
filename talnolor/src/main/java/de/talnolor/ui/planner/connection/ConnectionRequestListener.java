/*
 * Decides, on each change to the request input, whether to start a connection search
 * automatically, based on the current auto-request mode. The mode is set at construction and can
 * be replaced later by parsing a settings key in updateInputMode. execute reuses the same change
 * logic, so an explicit run obeys the same mode and location checks.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.app.AppSettings;
import de.talnolor.app.AutoRequestMode;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;
import de.talnolor.utils.LocationUtil;

class ConnectionRequestListener implements RequestListener {
    final ConnectionRequestScreen planner;
    private AutoRequestMode inputMode;

    ConnectionRequestListener(ConnectionRequestScreen connectionRequestScreen, AutoRequestMode inputMode) {
        this.planner = connectionRequestScreen;
        this.inputMode = inputMode;
    }

    void updateInputMode(String triggerModeKey) {
        this.inputMode = AppSettings.getInstance().parseSearchTrigger(triggerModeKey);
    }

    @Override
    public void onRequestChanged(RequestSource source) {
        // MANUAL_ONLY never searches; LOCATION_INPUT searches only for a LAST_LOCATION change; any
        // other mode searches for every source.
        if (inputMode != AutoRequestMode.MANUAL_ONLY && (inputMode != AutoRequestMode.LOCATION_INPUT || source == RequestSource.LAST_LOCATION)) {
            // A search needs both start and target set, and a start that is not of the
            // current-position type.
            if (!(planner.connection.getStart() == null || planner.connection.getTarget() == null || planner.connection.getStart().getType() == LocationUtil.TYPE_CURRENT_POSITION)) {
                planner.loadEarlier();
            }
        }
    }

    /**
     * Runs the search as a change from the given source would.
     */
    @Override
    public void execute(RequestSource source) {
        onRequestChanged(source);
    }
}
