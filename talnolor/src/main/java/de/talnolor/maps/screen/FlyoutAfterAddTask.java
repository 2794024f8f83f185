package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.maps.flyout.LocationFlyout;

/**
 * Task, adding a marker to the map and optionally showing the flyout with some details
 */
class FlyoutAfterAddTask implements Runnable {
    final BasicMapScreen screen;
    final Location2 location;
    final boolean showFlyout;

    FlyoutAfterAddTask(BasicMapScreen screen, Location2 location, boolean showFlyout) {
        this.screen = screen;
        this.location = location;
        this.showFlyout = showFlyout;
    }

    @Override
    public void run() {
        // The marker is added before the flyout opens, so the flyout always belongs to a location
        // already on the map.
        this.screen.locationMarkers.addLocationMarker(this.location);

        if (showFlyout) {
            this.screen.showFlyout(new LocationFlyout(this.screen.talnolorContext, this.location, this.screen));
        }
    }
}
