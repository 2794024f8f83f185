package de.talnolor.maps.render.item;

import android.graphics.Canvas;

import de.talnolor.maps.view.MapView;

/**
 * An item drawn by the map view on top of the map, ordered by its z-index.
 */
public abstract class OverlayItem {

    private int zIndex;
    private boolean dirty = true;
    MapView.OverlayManager manager;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        setDirty(true);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty && manager != null) {
            manager.invalidate();
        }
    }

    public void attach(MapView.OverlayManager manager) {
        this.manager = manager;
    }

    /**
     * Takes the item off the map it was added to.
     */
    public void remove() {
        if (manager != null) {
            manager.removeItem(this);
            manager = null;
        }
    }

    public abstract void draw(Canvas canvas, MapView mapView);
}
