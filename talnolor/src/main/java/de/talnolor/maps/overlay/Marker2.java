/*
 * Declares what a map marker offers: visibility, icon, position, rotation, selection and flags,
 * plus access to its model and symbol. The default methods forward the shorter calls to the
 * abstract ones, so an implementation only has to supply those.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapModel;
import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.livemap2.InfoWindow;

/**
 * A marker on the map.
 */
public interface Marker2 {

    void setVisible(boolean visible);

    void setIcon(Bitmap icon);

    void setLocation(GeoPoint location);

    void setRotation(float rotation);

    void setEnabled(boolean enabled);

    void invalidate();

    void setSelected(boolean selected, Context context);

    void setFlagged(boolean flagged);

    MapModel getMapModel();

    MapSymbol getOverlay();

    /**
     * Does nothing unless an implementation overrides it.
     */
    default void setLayerIndex(int index, Context context) {
    }

    /**
     * Null means the marker has no info window.
     */
    default InfoWindow getInfoWindow() {
        return null;
    }

    /**
     * Forwards with a null context, so implementations receive null here.
     */
    default void setSelected(boolean selected) {
        setSelected(selected, null);
    }

    default void setPosition(GeoPoint position) {
        setLocation(position);
    }

    default void select() {
        setSelected(true, null);
    }

    default MapSymbol getSymbol() {
        return getOverlay();
    }
}
