/*
 * Callback that MapEventListener.onMapItem hands to the screen's observer list, passing the same
 * map item event to each observer's onMapItem.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.events.MapItemEvent;
import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

/**
 * Helper class for notification
 */
class MapItemNotifyTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;
    final MapItemEvent item;

    MapItemNotifyTask(MapEventListener outer, MapItemEvent item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onMapItem(this.item);
    }
}
