/*
 * Callback applied to each observer in the screen's map event observer list, forwarding the
 * cleared notification to its onCleared.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.listener.MapEventObserver;
import de.talnolor.utils.ItemCallback;

class MapEventClearTask implements ItemCallback<MapEventObserver> {
    final MapEventListener outer;

    MapEventClearTask(MapEventListener outer) {
        this.outer = outer;
    }

    @Override
    public void accept(MapEventObserver listener) {
        listener.onCleared();
    }
}
