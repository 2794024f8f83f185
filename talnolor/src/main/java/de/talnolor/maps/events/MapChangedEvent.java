package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * The visible part of the map changed: its corner points and zoom.
 */
public class MapChangedEvent {

    private final GeoPoint[] routePoints;
    private final float zoom;

    public MapChangedEvent(GeoPoint[] routePoints, float zoom) {
        this.routePoints = routePoints;
        this.zoom = zoom;
    }

    public GeoPoint[] getRoutePoints() {
        return routePoints;
    }

    public float getZoom() {
        return zoom;
    }
}
