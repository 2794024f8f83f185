package de.talnolor.maps.overlay;

import de.talnolor.maps.render.item.OverlayItem;

/**
 * Told when an item on the map is tapped.
 */
public interface MarkerListener {

    void onItemTapped(OverlayItem item);
}
