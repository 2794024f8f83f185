package de.talnolor.ui.history.click;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Listener for a click on a LocationHistoryItemView
 *
 * Implementations only needs to override the method onLocationSelected()
 * to do whatever needs to be done with the location item
 */
public abstract class LocationHistoryClickListener implements ItemClickCallback {
    /**
     * the environment
     */
    protected AppEnvironment app;

    /***
     * Creates a new click listener
     */
    public LocationHistoryClickListener() {
    }

    /***
     * Creates a new history click listener
     *
     * @param app The app environment
     */
    public LocationHistoryClickListener(AppEnvironment app) {
        // The no-argument constructor leaves app unset. Only this constructor gives subclasses
        // that read app an environment.
        this.app = app;
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int index) {
        // Views of other types are ignored.
        if (v instanceof LocationHistoryItemView) {
            LocationHistoryItemView locationView = (LocationHistoryItemView) v;
            HistoryEntry entry = (HistoryEntry) locationView.getItem();

            // Tracking runs before the subclass hook, so every selection is counted whatever the
            // subclass does with it.
            TrackingManager.trackEvent(entry.isFavorite() ? "use-favorite" : "use-history");

            // The clicked view is passed on so that subclasses can anchor UI to it, as the popup
            // menu does.
            onLocationSelected(v, (entry).getLocation());
        }
    }

    /**
     * Method is triggered if a location was selected
     *
     * Derived classes need to override this method to handle the selection
     * (display a context menu, open departure station board, ...)
     *
     * @param view     The view on which the location was clicked
     * @param location The selected location
     */
    abstract protected void onLocationSelected(View view, Location2 location);
}
