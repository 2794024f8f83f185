package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * A click or long click on the map at a position.
 */
public class MapClickEvent {

    private final GeoPoint position;

    public MapClickEvent(GeoPoint position) {
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }
}
