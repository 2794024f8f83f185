/*
 * Callback that MapEventListener.onLocationDeselected hands to the screen's observer list, passing
 * the same select event to each observer's onLocationDeselected.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

class LocationDeselectedNotifyTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final LocationSelectEvent location;

    LocationDeselectedNotifyTask(MapEventListener outer, LocationSelectEvent location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onLocationDeselected(this.location);
    }
}
