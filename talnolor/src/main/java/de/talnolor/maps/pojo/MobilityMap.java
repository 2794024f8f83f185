package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the mobility map: the groups of location layers it shows. The list starts empty
 * rather than null.
 */
public class MobilityMap {

    private List<LocationGroup> locationGroup = new ArrayList<>();

    /**
     * Returns the stored list itself.
     */
    public List<LocationGroup> getLocationGroup() {
        return locationGroup;
    }
}
