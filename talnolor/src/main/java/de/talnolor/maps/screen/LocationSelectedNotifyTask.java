/*
 * Callback that MapEventListener.onLocationSelected hands to the screen's observer list, passing
 * the same select event to each observer's onLocationSelected.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

/**
 * Helper class for notification
 */
class LocationSelectedNotifyTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final LocationSelectEvent location;

    LocationSelectedNotifyTask(MapEventListener outer, LocationSelectEvent location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onLocationSelected(this.location);
    }
}
