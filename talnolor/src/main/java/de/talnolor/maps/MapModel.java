/*
 * Holds one point to draw on the map. Only its z-index can change after construction.
 */
package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.Location2;

/**
 * A location to be marked on the map, with its icon and point type.
 */
public class MapModel {

    private final Location2 location;
    private final Bitmap icon;
    private final PointType pointType;
    private float zIndex;

    public MapModel(Location2 location, Bitmap icon, PointType pointType) {
        this.location = location;
        this.icon = icon;
        this.pointType = pointType;
        // Stopovers get the lower z-index 1.0 and every other point type gets 2.0, so stopovers
        // rank below normal points unless setZIndex changes it.
        this.zIndex = pointType == PointType.STOPOVER ? 1.0f : 2.0f;
    }

    public Location2 getLocation() {
        return location;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public PointType getPointType() {
        return pointType;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
