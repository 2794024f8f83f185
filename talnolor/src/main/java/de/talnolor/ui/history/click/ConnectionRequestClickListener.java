/*
 * Turns a click on a connection request history entry into a new connection search. It reads the
 * stored item from the clicked view and records whether a favorite or a plain history entry was
 * used. It then builds a request from the stored one, resets its variant and VN parameter, and
 * hands it to HistoryNavigator.
 */
package de.talnolor.ui.history.click;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Listener for a click on an entry of the connection request history
 */
public class ConnectionRequestClickListener implements ItemClickCallback {
    /**
     * The app-environment
     */
    private AppEnvironment app;

    /**
     * Creates a new click-listener
     *
     * @param app The app environment
     */
    public ConnectionRequestClickListener(AppEnvironment app) {
        this.app = app;
    }

    /* (non-Javadoc)
     * @see de.talnolor.ui.view.ItemClickCallback#onItemClick(android.view.ViewGroup, android.view.View, int)
     */
    @Override
    public void onItemClick(ViewGroup parent, View v, int index) {
        // Clicks on other view types are ignored, and the item is cast to ConnectionItem without a
        // check, so this view type must hold one.
        if (v instanceof ConnectionRequestHistoryItemView) {
            ConnectionRequestHistoryItemView requestView = (ConnectionRequestHistoryItemView) v;
            ConnectionItem connection = (ConnectionItem) requestView.getItem();

            TrackingManager.trackEvent(connection.isFavorite() ? "use-favorite" : "use-history");

            ConnectionRequest r = new ConnectionRequest(connection.getRequest());
            // The variant is read from the app config key DEFREQTYPE, with DEFAULT passed as the
            // fallback.
            r.setRequestVariant(AppConfig.getInstance().getString("DEFREQTYPE", "DEFAULT"));
            r.setVnParameter(null, false);

            // HistoryNavigator decides from the configured history mode whether the search only
            // fills the form or also runs.
            HistoryNavigator.navigateToConnection(app, r);
        }
    }

}
