/*
 * Supplies the tracking properties for a refresh of the overview. Only the key "type" has a value,
 * which is "refresh".
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.tracking.model.PropertyProvider;

/**
 * Tracking properties of a refresh of the overview.
 */
class RequestTrackingParams implements PropertyProvider {
    final ConnectionOverviewScreen parent;

    RequestTrackingParams(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public String getProperty(String variable) {
        // A null key throws NullPointerException, because switching on a String dereferences it.
        switch (variable) {
            case "type":
                return "refresh";
            default:
                // Any other key gives an empty string, never null.
                return "";
        }
    }
}
