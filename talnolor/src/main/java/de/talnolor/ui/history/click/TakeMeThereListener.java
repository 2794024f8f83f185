/*
 * Starts a connection search from the current position to a chosen destination. The constructor
 * picks one strategy once, from a config flag that defaults to true. StartPermissionHandler asks
 * for a start when permission or location mode is missing, while DirectTakeMeThere always uses the
 * current position. Both strategies call back into getCurrentLocation and startRequest.
 */
package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.takemethere.view.TakeMeThereCallback;
import de.talnolor.utils.LocationUtil;

/***
 * Handler for a take me there action
 */
public class TakeMeThereListener implements TakeMeThereCallback {
    /**
     * Package-visible so the strategy classes can reach the context and the app.
     */
    final AppEnvironment app;
    private TakeMeThereAction handler;

    public TakeMeThereListener(AppEnvironment app) {
        this.app = app;
        // When the flag is unset, the default true selects the permission-checking handler.
        if (AppConfig.getInstance().getBoolean("TAKEMETHERE_ENTER_START_ON_MISSING_PERMISSION", true)) {
            this.handler = new StartPermissionHandler(this);
        } else {
            this.handler = new DirectTakeMeThere(this);
        }
    }

    @Override
    public void onTakeMeThere(View view, Location2 destination, String uiSource) {
        handler.onTakeMeThere(view, destination, uiSource);
    }

    final Location2 getCurrentLocation() {
        return LocationUtil.getCurrentPosition(app.getContext());
    }

    /**
     * Builds the request for the current time and passes it to HistoryNavigator, so the configured
     * history mode decides whether the search runs.
     */
    protected void startRequest(Location2 currentLocation, Location2 selectedItem) {
        DateTime now = new DateTime();
        ConnectionRequest req = new ConnectionRequest(currentLocation, selectedItem, now);
        HistoryNavigator.navigateToConnection(app, req);
    }

}
