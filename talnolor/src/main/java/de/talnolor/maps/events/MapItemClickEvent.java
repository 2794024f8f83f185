package de.talnolor.maps.events;

import de.talnolor.data.Journey2;

/**
 * A train on the map was tapped.
 */
public class MapItemClickEvent {

    private final Journey2 journey;

    public MapItemClickEvent(Journey2 journey) {
        this.journey = journey;
    }

    public Journey2 getJourney() {
        return journey;
    }
}
