/*
 * Holds the points of something drawn on the map, together with a visible flag (on at start) and a
 * zoom-to-fit flag (off at start). Subclasses fill the shared point list, either directly or
 * through replacePoints, and the map screen reads the points to draw the overlay and to zoom to
 * it.
 */
package de.talnolor.maps.model;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Something drawn on the map: a set of points, shown or hidden.
 */
public class MapOverlay {

    /**
     * Subclasses add to this list directly, and getPoints returns the list itself, so callers see
     * later changes.
     */
    protected final List<GeoPoint> points = new ArrayList<>();
    private boolean visible = true;
    private boolean zoomToFit;

    public List<GeoPoint> getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOverlayVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isZoomToFit() {
        return zoomToFit;
    }

    protected void setFit(boolean zoomToFit) {
        this.zoomToFit = zoomToFit;
    }

    /**
     * Empties the list first, then copies the non-null entries in order: {a, null, b} gives [a,
     * b], and a null array leaves no points.
     */
    protected void replacePoints(GeoPoint[] newPoints) {
        points.clear();
        if (newPoints != null) {
            for (GeoPoint point : newPoints) {
                if (point != null) {
                    points.add(point);
                }
            }
        }
    }
}
