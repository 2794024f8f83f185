package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.ui.adapter.LocationChosenCallback;

/**
 * A adapter that implements both a {@link LocationChosenCallback} as well
 * as a {@link LocationHistoryClickListener}. This way it can be used as the
 * item click lister for all location views, as well as passed as the result
 * callback to the search history.
 * In case that a {@link HistoryProvider} is defined, the location is directly
 * passed on to the provider. Otherwise a station-board is shown for that location
 */
public class LocationAdapterClick extends LocationHistoryClickListener implements
        LocationChosenCallback {

    /**
     * The callback for the selected item
     */
    private HistoryProvider callback;

    /**
     * Creates a new location click adapter
     *
     * @param app      The app environment
     * @param callback The callback for the selected item
     */
    public LocationAdapterClick(AppEnvironment app, HistoryProvider callback) {
        super(app);
        this.callback = callback;
    }

    /**
     * Shows the location that was clicked in the history
     *
     * @param view     The clicked view
     * @param location The selected location
     */
    @Override
    protected void onLocationSelected(View view, Location2 location) {
        // A history click and onLocationChosen both end in showLocation, so both paths behave the
        // same.
        showLocation(location);
    }

    /**
     * Does the visualization of the selected location
     *
     * @param location The location to show
     */
    private void showLocation(Location2 location) {
        // With a callback the location is only handed on. Without one, a station board for now is
        // opened through HistoryNavigator, so the configured history behaviour applies.
        if (callback != null) {
            callback.select(location, 0x2710);
        } else {
            StationBoardRequest req = new StationBoardRequest(location, new DateTime(), true);
            HistoryNavigator.navigateToRequest(app, req);
        }
    }

    @Override
    public void onLocationChosen(Location2 location) {
        // Entry point when this object is passed as the result callback of the search history.
        showLocation(location);
    }
}
