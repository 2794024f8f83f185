/*
 * Holds the zoom level and center point of the map after it was moved or zoomed, fixed at
 * construction and read back through the two getters.
 */
package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * The map was moved or zoomed.
 */
public class MapMoveEvent {

    private final float zoomLevel;
    private final GeoPoint center;

    public MapMoveEvent(float zoomLevel, GeoPoint center) {
        this.zoomLevel = zoomLevel;
        this.center = center;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
