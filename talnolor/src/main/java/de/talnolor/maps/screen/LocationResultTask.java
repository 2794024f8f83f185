/*
 * Runs on the main thread with the result of a location lookup and adds a marker for it. The add
 * method is chosen from the thread's flags: forced first, then alternate, then normal. If a marker
 * comes back, it is selected when the map is in marker selection mode; otherwise a location flyout
 * opens for it. A null marker leads to a null flyout instead.
 */
package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.flyout.LocationFlyout;
import de.talnolor.maps.overlay.Marker2;

/**
 * Task, which notifies the screen for the location result and either adds a marker or shows a flyout.
 */
class LocationResultTask implements Runnable {
    final LocationLookupThread thread;
    final Location2 location;

    LocationResultTask(LocationLookupThread thread, Location2 location) {
        this.thread = thread;
        this.location = location;
    }

    @Override
    public void run() {
        Marker2 marker = null;
        // forceCreate is checked first, so the lookup started for a moved marker, which sets both
        // flags, always takes the forced path.
        if (this.thread.forceCreate) {
            marker = this.thread.screen.locationMarkers.addForcedLocationMarker(location);
        } else if (this.thread.preferAlternate) {
            marker = this.thread.screen.locationMarkers.addAlternateLocationMarker(location);
        } else {
            marker = this.thread.screen.locationMarkers.addLocationMarker(location);
        }

        if (marker != null) {
            if (this.thread.screen.map.isMarkerSelectionMode()) {
                marker.select();
            } else {
                this.thread.screen.showFlyout(new LocationFlyout(this.thread.screen.talnolorContext, location,
                        this.thread.screen, this.thread.screen.flyoutListener));
            }
        } else {
            // The cast picks the Flyout overload of showFlyout for the null argument.
            this.thread.screen.showFlyout((Flyout) null);
        }
    }
}
