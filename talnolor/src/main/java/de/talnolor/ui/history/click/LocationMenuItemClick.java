/*
 * Handles a selection in the location popup menu built by LocationPopupMenuClick. Each recognised
 * item builds a request for the current moment from the chosen location and passes it to
 * HistoryNavigator. Two items build a connection between the location and the device's current
 * position, with the location as either the first or the second argument; the third builds a
 * station board for the location. Unrecognised items are reported as unhandled.
 */
package de.talnolor.ui.history.click;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.LocationUtil;

/**
 * Listener for clicks on the menu items
 */
class LocationMenuItemClick implements PopupMenu.OnMenuItemClickListener {
    /**
     * The related click listener
     */
    final LocationPopupMenuClick owner;
    /**
     * The selected location
     */
    final Location2 location;

    /**
     * Creates a new menu item click listener
     *
     * @param owner    The related click listener
     * @param location The selected location
     */
    LocationMenuItemClick(LocationPopupMenuClick owner, Location2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret = true;

        int itemId = item.getItemId();
        // The position and time are read on every click, even for the station board item, which
        // does not use the position.
        Location2 currentLocation = LocationUtil.getCurrentPosition(owner.app.getContext());
        DateTime now = new DateTime();

        if (itemId == R.id.menu_take_location_as_start) {
            // Here the chosen location is the first argument and the current position the second;
            // the next branch swaps them.
            ConnectionRequest request = new ConnectionRequest(location, currentLocation, now);
            HistoryNavigator.navigateToConnection(owner.app, request);
        } else if (itemId == R.id.menu_take_location_as_destination) {
            ConnectionRequest request = new ConnectionRequest(currentLocation, location, now);
            HistoryNavigator.navigateToConnection(owner.app, request);
        } else if (itemId == R.id.menu_show_departure_arrival) {
            StationBoardRequest request = new StationBoardRequest(location, now, true);
            HistoryNavigator.navigateToRequest(owner.app, request);
        } else {
            // Returning false tells PopupMenu the click was not consumed, so other menu handling
            // can still take place.
            ret = false;
        }
        return ret;
    }
}
