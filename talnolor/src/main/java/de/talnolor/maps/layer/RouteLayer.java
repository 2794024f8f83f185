/*
 * Holds the settings for drawing a route as an overlay: the points, visibility and fit are passed
 * on to the Overlay base, while animation, zoom, tilt, offset and an animation listener are kept
 * in fields here. Every setter returns this, so calls chain, as in new RouteLayer().setZoom(z).
 */
package de.talnolor.maps.layer;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.AnimationListener;
import de.talnolor.maps.overlay.Overlay;

/**
 * A route drawn as a line through its points. The setters return the layer, so it is built in
 * one expression.
 */
public class RouteLayer extends Overlay {

    /**
     * Defaults: animated is true, zoom is -1 until setZoom is called, and tilt and offset start at
     * 0.
     */
    private boolean animated = true;
    private float zoom = -1;
    private int tilt;
    private float offset;
    private AnimationListener animationListener;

    /**
     * Wraps the two points in a new array and goes through setPoints, exactly like the array form.
     */
    public RouteLayer create(GeoPoint from, GeoPoint to) {
        return setPoints(new GeoPoint[]{from, to});
    }

    public RouteLayer create(GeoPoint[] points) {
        return setPoints(points);
    }

    public RouteLayer setPoints(GeoPoint[] points) {
        replacePoints(points);
        return this;
    }

    public RouteLayer setVisible(boolean visible) {
        setOverlayVisible(visible);
        return this;
    }

    public RouteLayer setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }

    public RouteLayer setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public float getZoom() {
        return zoom;
    }

    public RouteLayer setTilt(int tilt) {
        this.tilt = tilt;
        return this;
    }

    public int getTilt() {
        return tilt;
    }

    public RouteLayer setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Fit is not stored in a field here but passed to the base class through setFit, unlike zoom
     * and tilt.
     */
    public RouteLayer setZoomToFit(boolean zoomToFit) {
        setFit(zoomToFit);
        return this;
    }

    /**
     * Only stores the listener; the getter hands it to whoever draws the layer.
     */
    public RouteLayer setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
        return this;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }
}
