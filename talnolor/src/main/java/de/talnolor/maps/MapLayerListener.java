package de.talnolor.maps;

import de.talnolor.maps.overlays.MarkerLayer;

/**
 * Told when a marker layer has made its markers anew.
 */
public interface MapLayerListener {

    void onLayerUpdated(MarkerLayer layer);
}
