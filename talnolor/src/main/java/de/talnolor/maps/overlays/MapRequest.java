/*
 * Builds a location overlay from all stops of a place provider, adding each place's station once,
 * in the constructor. Later changes to the provider are not picked up.
 */
package de.talnolor.maps.overlays;

import de.talnolor.data.Location2;
import de.talnolor.data.Place;
import de.talnolor.data.PlaceProvider;

import java.util.List;

/**
 * The places of a provider, shown on the map as one request.
 */
public class MapRequest extends LocationOverlay {

    private final PlaceProvider provider;

    public MapRequest(PlaceProvider provider) {
        this.provider = provider;
        // A null provider or a null stop list gives an empty overlay. Places without a station are
        // skipped, and a station that repeats is kept once by addLocation.
        List<Place> places = provider != null ? provider.getAllStops() : null;
        if (places != null) {
            for (Place place : places) {
                Location2 station = place.getStation();
                if (station != null) {
                    addLocation(station);
                }
            }
        }
    }

    public PlaceProvider getProvider() {
        return provider;
    }
}
