package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stations drawn together as one line on the map, in one colour.
 */
public class StationGroup {

    private final List<GeoPoint> stations;
    private final int color;

    public StationGroup(List<GeoPoint> stations, int color) {
        this.stations = new ArrayList<>(stations);
        this.color = color;
    }

    public List<GeoPoint> getStations() {
        return stations;
    }

    public int getCount() {
        return stations.size();
    }

    public int getColor() {
        return color;
    }
}
