package de.talnolor.maps.overlay;

import de.talnolor.maps.model.MapOverlay;

/**
 * A layer a screen puts on the map and takes off again.
 */
public class Overlay extends MapOverlay {
}
