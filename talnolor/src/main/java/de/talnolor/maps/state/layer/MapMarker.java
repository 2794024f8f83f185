package de.talnolor.maps.state.layer;

/**
 * The layer that holds markers; told to redraw when one of them changed.
 */
public interface MapMarker {

    void refresh();
}
