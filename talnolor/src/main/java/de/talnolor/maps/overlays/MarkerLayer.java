package de.talnolor.maps.overlays;

import android.content.Context;

import de.talnolor.maps.MapLayerListener;

import java.util.Vector;

/**
 * A map layer of markers. Subclasses make its markers; {@link #update()} makes them anew and tells
 * the listener.
 */
public abstract class MarkerLayer {
    protected final Context context;
    protected final MapLayerListener listener;
    protected Vector items = new Vector();
    protected Vector markers = new Vector();

    protected MarkerLayer(Context context, MapLayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract void createMarkers();

    public void update() {
        createMarkers();
        if (listener != null) {
            listener.onLayerUpdated(this);
        }
    }

    public Vector getMarkers() {
        return markers;
    }

    public Vector getItems() {
        return items;
    }
}
