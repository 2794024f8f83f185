package de.talnolor.ui.history.click;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.StoredRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Listener for a click on an entry of the station table history
 */
public class StationTableRequestClickListener implements ItemClickCallback {
    /**
     * The application environment
     */
    private AppEnvironment app;

    /**
     * Creates a new click listener
     *
     * @param app The app environment
     */
    public StationTableRequestClickListener(AppEnvironment app) {
        this.app = app;
    }

    /* (non-Javadoc)
     * @see de.talnolor.ui.view.ItemClickCallback#onItemClick(android.view.ViewGroup, android.view.View, int)
     */
    @Override
    public void onItemClick(ViewGroup parent, View v, int index) {
        if (v instanceof StationTableRequestHistoryItemView) {
            StationTableRequestHistoryItemView requestView = (StationTableRequestHistoryItemView) v;
            StoredRequest r = (StoredRequest) requestView.getItem();

            // Only favorites are tracked. Unlike location clicks, non-favorite entries send no
            // "use-history" event.
            if (r.isFavorite()) {
                TrackingManager.trackEvent("use-favorite");
            }

            StationBoardRequest req = new StationBoardRequest(r.getRequest());
            // The stored request time is cleared, so the board is not requested for that old time.
            req.setRequestTime(null);
            HistoryNavigator.navigateToRequest(app, req);
        }
    }

}
