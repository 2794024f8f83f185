package de.talnolor.maps.events;

import de.talnolor.data.Location2;

/**
 * A location was selected on the map or deselected again.
 */
public class LocationSelectEvent {

    private final Location2 location;

    public LocationSelectEvent(Location2 location) {
        this.location = location;
    }

    public Location2 getLocation() {
        return location;
    }
}
