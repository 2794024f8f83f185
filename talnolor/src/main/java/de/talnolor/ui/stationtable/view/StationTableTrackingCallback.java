/*
 * Supplies properties for the station board tracking event, marking it as a refresh.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.tracking.model.PropertyProvider;

class StationTableTrackingCallback implements PropertyProvider {
    final StationTableResultFragment owner;

    StationTableTrackingCallback(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getProperty(String label) {
        // Only the label "type" has a value; any other label yields an empty string.
        switch (label) {
            case "type":
                return "refresh";
        }
        return "";
    }
}
