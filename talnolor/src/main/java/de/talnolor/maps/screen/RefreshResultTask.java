/*
 * Runs on the main thread for MapScreenListener.refreshOverlay and redraws an overlay by removing
 * it and adding it again, but only while the map still contains it.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.model.MapOverlay;

class RefreshResultTask implements Runnable {
    final MapScreenListener listener;
    final MapOverlay result;

    RefreshResultTask(MapScreenListener listener, MapOverlay result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Re-add an overlay that is already on the map
        if (this.listener.screen.map.containsOverlay(this.result)) {
            this.listener.screen.map.removeOverlay(this.result);
            this.listener.screen.map.addOverlay(this.result);
        }
    }
}
