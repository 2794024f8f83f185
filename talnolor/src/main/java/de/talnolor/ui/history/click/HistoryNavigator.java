/*
 * Decides what happens after a history entry is chosen, based on the configured
 * OnHistoryItemSelected mode. For connections, every mode except SEARCH writes the request into
 * the stored search options, keeping the stored time and departure flag. Every mode except FILL
 * lets the search run, and the RMS setting picks which of two flags passed to
 * startConnectionSearch is set. Station boards follow the same FILL and SEARCH checks.
 */
package de.talnolor.ui.history.click;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.OnHistoryItemSelected;
import de.talnolor.app.SettingsStore;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestStore;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * Util class to handle the navigation after a click on a history entry
 */
public class HistoryNavigator {

    /***
     * @param app The app environment
     * @param r The data object
     */
    public static void navigateToConnection(AppEnvironment app, ConnectionRequest r) {
        boolean canGo = false;
        // For example, in FILL mode the options are stored but canGo stays false, so both last
        // flags are false; in SEARCH mode the stored options are left untouched.
        if (AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.SEARCH) {
            ConnectionRequestStore requestStore = new ConnectionRequestStore();
            ConnectionRequest newRequest = requestStore.getOptions();
            // Time and direction come from the stored options, so the search keeps the user's
            // earlier choice instead of the request's own; the merged request then replaces the
            // stored options.
            r.setRequestTime(newRequest.getRequestTime());
            r.setDeparture(newRequest.isDeparture());
            requestStore.setOptions(r);
        }
        if (AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.FILL) {
            canGo = true;
        }
        boolean rmsEnabled = SettingsStore.getInstance().isRmsEnabled();
        // At most one of the last two arguments is true: with canGo set, the fourth is true when
        // RMS is off and the fifth when RMS is on.
        app.getApp().startConnectionSearch(r, true, null, canGo && !rmsEnabled, canGo && rmsEnabled);
    }

    /**
     * @param app   The app environment
     * @param req the request item to go to
     */
    public static void navigateToRequest(AppEnvironment app, StationBoardRequest req) {
        boolean canGo = AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.FILL;
        boolean rmsEnabled = SettingsStore.getInstance().isRmsEnabled();
        // Location loading is deferred in every mode except SEARCH.
        boolean deferLocationLoading = AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.SEARCH;
        app.getApp().startStationBoard(req, canGo, rmsEnabled, deferLocationLoading);
    }
}
