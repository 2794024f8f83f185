/*
 * Adapts a single event on the details screen to the PlaceProvider interface, so the map can draw
 * it with the same call it uses for a full event list. Each call builds a fresh one-element list
 * from the screen's current event.
 */
package de.talnolor.ui.events;

import de.talnolor.data.Location2;
import de.talnolor.data.Place;
import de.talnolor.data.PlaceProvider;

import java.util.ArrayList;
import java.util.List;

class EventDataProvider implements PlaceProvider {
    final EventDetailsScreen screen;

    EventDataProvider(EventDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public List<Location2> getRoutes() {
        // Routes hold the event's station, so the map gets one location per call.
        List<Location2> locations = new ArrayList<>();
        locations.add(screen.event.getStation());
        return locations;
    }

    @Override
    public List<Place> getAllStops() {
        List<Place> stops = new ArrayList<>();
        stops.add(screen.event);
        return stops;
    }

    @Override
    public List<Place> getStopsFor(Location2 location) {
        // No locations are mapped to stops here, and setFilters below ignores its input because
        // one event has nothing to filter.
        return null;
    }

    @Override
    public void setFilters(List<String> filters) {
    }
}
