package de.talnolor.data;

import java.util.List;

/** A place provider offers access to a list of places and other locations.
 */

public interface PlaceProvider {

    /// Returns the route locations.
    public List<Location2> getRoutes();

    /// Returns the stops for a location.
    public List<Place> getStopsFor(Location2 location);

    /// Sets the filters.
    public void setFilters(List<String> filters);

    /// Returns all stops.
    public List<Place> getAllStops();

}
