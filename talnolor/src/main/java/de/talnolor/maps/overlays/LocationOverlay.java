/*
 * Keeps a list of distinct locations and, in the inherited point list, the geo point of each
 * location that has one. Adding and removing always work on both lists together, so the points
 * follow the locations.
 */
package de.talnolor.maps.overlays;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks locations on the map.
 */
public class LocationOverlay extends Overlay {

    private final List<Location2> locations = new ArrayList<>();

    /**
     * Called with no arguments, it starts empty; null entries are skipped by addLocation.
     */
    public LocationOverlay(Location2... locations) {
        for (Location2 location : locations) {
            addLocation(location);
        }
    }

    /**
     * Duplicates are found with equals, so adding the same location twice keeps one entry. A
     * location without a geo point is listed but draws no point.
     */
    public void addLocation(Location2 location) {
        if (location != null && !locations.contains(location)) {
            locations.add(location);
            GeoPoint point = location.getGeoPoint();
            if (point != null) {
                points.add(point);
            }
        }
    }

    /**
     * Drops only the first point equal to the location's geo point; if two locations share equal
     * points, the one dropped may have come from either of them.
     */
    public boolean removeLocation(Location2 location) {
        if (locations.remove(location)) {
            points.remove(location.getGeoPoint());
            return true;
        }
        return false;
    }

    public boolean contains(Location2 location) {
        return locations.contains(location);
    }

    public List<Location2> getLocations() {
        return locations;
    }
}
