/*
 * Passes a picked location and its policy to the planner's history handler, with the setLocation
 * call bracketed by setUpdating true before and setUpdating false after.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;

class ConnectionSelectListener implements AddressPickCallback {
    final ConnectionRequestScreen planner;

    ConnectionSelectListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onLocationPicked(Location2 location, int policy) {
        planner.historyHandler.setUpdating(true);
        planner.historyHandler.setLocation(location, policy);
        planner.historyHandler.setUpdating(false);
    }
}
