/*
 * Supplies the tracking properties for a location-selected event from the selected location. It
 * gives a readable type name, the category only for type 3 and the product mask only for type 1.
 * Any other property name, or category and product-mask asked for on another type, yields null.
 */
package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.tracking.model.PropertyProvider;

/**
 * Helper class to supply the tracking parameters for the location-selected-event
 */
class LocationTrackingParamsProvider implements PropertyProvider {
    final MapEventListener outer;
    private final Location2 location;

    LocationTrackingParamsProvider(MapEventListener outer, Location2 location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public String getProperty(String property) {
        String value = null;
        // A switch on a null String throws NullPointerException, so the property name must not be
        // null.
        switch (property) {
            case "type":
                value = typeName(location.getType());
                break;
            case "category":
                if (location.getType() == 3) {
                    value = location.getCategory();
                }
                break;
            case "product-mask":
                if (location.getType() == 1) {
                    // The mask is sent as decimal text; for example, a mask of 5 becomes "5".
                    value = String.valueOf(location.getProductMask());
                }
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Helper method providing readable location type names
     */
    private String typeName(int location) {
        String typeName;
        // Types outside 1 to 3, including 0 or negative values, are all reported as "unknown".
        switch (location) {
            case 1:
                typeName = "station";
                break;
            case 2:
                typeName = "address";
                break;
            case 3:
                typeName = "poi";
                break;
            default:
                typeName = "unknown";
                break;
        }
        return typeName;
    }
}
