package de.talnolor.ui.history.click;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.OnHistoryItemSelected;
import de.talnolor.data.favorite.ConnectionRelationEntry;
import de.talnolor.data.favorite.RelationEntry;
import de.talnolor.data.favorite.StationRelationEntry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestStore;
import de.talnolor.data.request.download.P2wRequestLoader;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.ui.history.view.RelationHistoryItemView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Listener for a click on an entry of the relation history
 */
public class RelationHistoryClickListener implements ItemClickCallback {

    /**
     * The app environment
     */
    AppEnvironment app;

    /**
     * Creates a new relation history click listener
     *
     * @param app The app-environment
     */
    public RelationHistoryClickListener(AppEnvironment app) {
        this.app = app;
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int index) {
        if (v instanceof RelationHistoryItemView) {
            RelationHistoryItemView relationView = (RelationHistoryItemView) v;
            RelationEntry e = (RelationEntry) relationView.getItem();

            // An entry that already has a location is opened directly. Only
            // ConnectionRelationEntry and StationRelationEntry are handled; other types do
            // nothing.
            if (e.getLocation() != null) {
                if (e instanceof ConnectionRelationEntry) {
                    openConnection((ConnectionRelationEntry) e);
                } else if (e instanceof StationRelationEntry) {
                    openRequest((StationRelationEntry) e);
                }
            } else if (e.getDownloadResult() != null && !relationView.isLoading()) {
                // Without a location the entry is fetched by its last download, and only when
                // isLoading() returns false. The view shows loading until
                // RelationRequestCallback refreshes it.
                relationView.setLoading(true);
                P2wRequestLoader doRequest = new P2wRequestLoader(app.getContext());
                doRequest.fetchDownload(e.getDownloadResult(), new RelationRequestCallback(this, relationView));
                // the callback will update the display
            }
        }
    }

    /**
     * Opens the a connection selection
     *
     * @param relation the selected relation entry
     */
    private void openConnection(ConnectionRelationEntry relation) {
        // The search always starts from a departure with no fixed time, and the stored request
        // time is not reused.
        ConnectionRequest request = new ConnectionRequest(relation.getRequest());
        request.setRequestVariant(AppConfig.getInstance().getString("DEFREQTYPE","DEFAULT"));
        request.setDeparture(true);
        request.setRequestTime(null);
        request.setVnParameter(null, false);
        ConnectionRequestStore requestStore = new ConnectionRequestStore();
        // For any setting other than SEARCH, time and direction come from the stored options
        // instead. This overrides the departure and null set above.
        if (AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.SEARCH) {
            ConnectionRequest newRequest = requestStore.getOptions();
            request.setRequestTime(newRequest.getRequestTime());
            request.setDeparture(newRequest.isDeparture());
        }
        // The request is saved as the current options before the search starts.
        requestStore.setOptions(request);
        app.getApp().startConnectionSearch(request, true, null, false, true);
        // The entry is marked used only after the search has been started.
        relation.markUsed();
    }

    /**
     * Opens a station table
     *
     * @param relation The selected relation entry
     */
    private void openRequest(StationRelationEntry relation) {
        StationBoardRequest req = new StationBoardRequest(relation.getRequest());
        // Station boards likewise start as departures with no fixed time.
        req.setDeparture(true);
        req.setRequestTime(null);
        // The last argument is true for every setting except SEARCH, as in
        // HistoryNavigator.navigateToRequest.
        app.getApp().startStationBoard(req, true, true, AppConfig.getInstance().getOnHistoryItemSelected() != OnHistoryItemSelected.SEARCH);
        relation.markUsed();
    }
}
