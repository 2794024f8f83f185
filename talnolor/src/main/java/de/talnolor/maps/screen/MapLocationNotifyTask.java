/*
 * Callback that MapEventListener.onMapLongClick hands to the screen's observer list, passing the
 * long-click event to each observer's onMapLongClick; the listener does nothing else with long
 * clicks.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

/**
 * Helper class for notification
 */
class MapLocationNotifyTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final MapClickEvent event;

    MapLocationNotifyTask(MapEventListener outer, MapClickEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onMapLongClick(this.event);
    }
}
