/*
 * Supplies properties for the stationboard-request tracking event. The key type yields "initial",
 * and any other key yields an empty string.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.tracking.model.PropertyProvider;

class TrackingParamProvider implements PropertyProvider {
    final StationTableRequestScreen screen;

    TrackingParamProvider(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public String getProperty(String key) {
        switch (key) {
            case "type":
                return "initial";
            default:
                return "";
        }
    }
}
