/*
 * Callback that MapEventListener.onMapClick hands to the screen's observer list after its own
 * marker handling, passing the same click event to each observer's onMapClick.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

/**
 * Helper class for notification
 */
class MapLocationNotifyOtherTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final MapClickEvent event;

    MapLocationNotifyOtherTask(MapEventListener outer, MapClickEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onMapClick(this.event);
    }

}
