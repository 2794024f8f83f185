package de.talnolor.ui.history.click;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;

/**
 * Listener for a click on a LocationHistoryItemView
 *
 * Shows a popup menu with the actions for the selected location
 */
public class LocationPopupMenuClick extends LocationHistoryClickListener {

    /***
     * Creates a new history click listener
     *
     * @param app The app environment
     */
    public LocationPopupMenuClick(AppEnvironment app) {
        super(app);
    }

    @Override
    protected void onLocationSelected(View view, Location2 location) {
        PopupMenu popup = new PopupMenu(app.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.haf_history_location_select_menu, popup.getMenu());

        // findItem returns null if the menu resource has no such entry, and the check below skips
        // that case.
        MenuItem item = popup.getMenu().findItem(R.id.menu_show_departure_arrival);
        // The departure/arrival entry is offered only for locations of type 1; for every other
        // type it is hidden.
        if (item != null && location.getType() != Location2.TYPE_STATION) {
            item.setVisible(false);
        }

        // The listener holds the location, so the chosen action applies to the clicked entry.
        popup.setOnMenuItemClickListener(new LocationMenuItemClick(this, location));
        popup.show();
    }
}
