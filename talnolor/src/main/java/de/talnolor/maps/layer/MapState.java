package de.talnolor.maps.layer;

import de.talnolor.data.Location2;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.overlay.Marker2;

/**
 * The markers of a map screen, by location.
 */
public interface MapState {

    Marker2 addMarker(MapModel model);

    void removeMarker(Location2 location);
}
