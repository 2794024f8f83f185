/*
 * Receives position fixes for a LocationSearchScreen, hands each new position to its suggestion
 * adapter and redraws the list; readiness and errors are ignored.
 */
package de.talnolor.ui.lookup;

import de.talnolor.geo.LocationCallback2;
import de.talnolor.geo.LocationError;
import de.talnolor.geo.LocationFix;

/**
 * The suggestions near the current position are ranked by it.
 */
class PositionCallback implements LocationCallback2 {
    final LocationSearchScreen screen;

    PositionCallback(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLocationChanged(LocationFix result) {
        // A fix without a position is skipped, so the adapter keeps its last position.
        if (result != null && result.getPosition() != null) {
            screen.stationAdapter.setSelectedLocation(result.getPosition());
            screen.stationAdapter.refresh();
        }
    }

    @Override
    public void onLocationError(LocationError error) {
    }
}
