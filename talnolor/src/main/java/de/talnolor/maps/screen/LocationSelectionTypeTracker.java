/*
 * Supplies tracking properties for a plain map click: "type" always yields "coordinate", and every
 * other property name yields null.
 */
package de.talnolor.maps.screen;

import de.talnolor.tracking.model.PropertyProvider;

/**
 * Tracking helper class for the selected map item
 */
class LocationSelectionTypeTracker implements PropertyProvider {
    final MapEventListener outer;

    LocationSelectionTypeTracker(MapEventListener outer) {
        this.outer = outer;
    }

    @Override
    public String getProperty(String property) {
        return "type".equals(property) ? "coordinate" : null;
    }
}
