package de.talnolor.ui.history.click;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;
import de.talnolor.ui.view.ItemClickCallback;
import de.talnolor.utils.AppHelper;

/***
 * Listener for a click on an entry of the connection history
 */
public class ConnectionHistoryClickListener implements ItemClickCallback {
    /**
     * The app environment
     */
    private AppEnvironment app;

    /**
     * Creates a new listener
     *
     * @param app The app environment
     */
    public ConnectionHistoryClickListener(AppEnvironment app) {
        this.app = app;
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int index) {
        // Clicks on any other view type are ignored, so this listener can sit on a list with mixed
        // item views.
        if (v instanceof ConnectionHistoryItemView) {
            ConnectionHistoryItemView connectionView = (ConnectionHistoryItemView) v;
            // The item of a connection history view is cast to StoredConnection; an item of
            // another type throws ClassCastException here.
            Connection2 connection = ((StoredConnection) connectionView.getItem()).getConnection();
            TalnolorFragment currentPage = app.getApp().getCurrentFragment(true);
            ConnectionDetailsPage d = new ConnectionDetailsPage(app, currentPage, connection, null, ConnectionRequests.createRequest(app.getContext(), null), false);
            app.getApp().show(d, currentPage, 7);

            // The connection is refreshed only when a network is available; offline the details
            // page is shown without this call.
            if (AppHelper.isNetworkAvailable(app.getContext())) {
                d.refreshConnection();
            }
        }
    }
}
