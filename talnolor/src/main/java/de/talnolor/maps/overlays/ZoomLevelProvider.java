package de.talnolor.maps.overlays;

/**
 * Gives the current zoom level of a map.
 */
public interface ZoomLevelProvider {

    float getZoomLevel();
}
