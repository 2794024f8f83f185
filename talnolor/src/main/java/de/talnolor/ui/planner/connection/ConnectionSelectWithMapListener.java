/*
 * Handles a location picked with the map shown: the map screen is collapsed first, then the
 * location and policy go to the given input handler between setUpdating(true) and
 * setUpdating(false). The handler is passed in, not taken from a planner.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.input.location.LocationInputHandler;
import de.talnolor.maps.screen.MapScreenExtras;

class ConnectionSelectWithMapListener implements AddressPickCallback {
    private LocationInputHandler target;
    private final MapScreenExtras mapScreen;

    public ConnectionSelectWithMapListener(LocationInputHandler inputHandler, MapScreenExtras mapScreenExtras) {
        this.target = inputHandler;
        this.mapScreen = mapScreenExtras;
    }

    @Override
    public void onLocationPicked(Location2 loc, int policy) {
        this.mapScreen.setExpanded(false);
        this.target.setUpdating(true);
        this.target.setLocation(loc, policy);
        this.target.setUpdating(false);
    }
}
