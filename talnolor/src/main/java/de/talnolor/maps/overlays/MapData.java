package de.talnolor.maps.overlays;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;

/**
 * The data of the map shown on a map screen: its live map settings and the area trains are
 * searched in.
 */
public class MapData {

    private final MapConfig config;

    public MapData(MapConfig config) {
        this.config = config;
    }

    public LiveMap getLiveMap() {
        return config.getLiveMap();
    }

    /**
     * The area the live map searches filtered trains in, or null for the default area.
     */
    public BoundingBox getFilterBox() {
        return config.getMap() != null ? config.getMap().getBoundingBoxMax() : null;
    }

    /**
     * The area the live map searches trains in, or null for the visible part of the map.
     */
    public BoundingBox getDefaultBox() {
        return config.getBoundingBox();
    }
}
