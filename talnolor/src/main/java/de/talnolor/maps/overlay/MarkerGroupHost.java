package de.talnolor.maps.overlay;

import android.content.Context;

import de.talnolor.maps.render.item.OverlayItem;
import de.talnolor.maps.view.MapView;

/**
 * A group of markers drawn as one item on the map.
 */
public interface MarkerGroupHost {

    OverlayItem getItem();

    void addToMap(Context context, MapView mapView);
}
