/*
 * Callback that MapEventListener.onMapMoved hands to the screen's observer list, passing the move
 * event to each observer's onMapMoved after the screen has stored the new zoom and center.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.MapMoveEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

/**
 * Task, notifying the registered observers of a map move event
 */
class MapEventNotifyAddedTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final MapMoveEvent event;

    MapEventNotifyAddedTask(MapEventListener outer, MapMoveEvent event) {
        super();
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onMapMoved(this.event);
    }
}
