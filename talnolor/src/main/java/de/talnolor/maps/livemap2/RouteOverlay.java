/*
 * Draws one journey's current position as a route layer on the followed map. show marks the
 * overlay active and animating, attaches a RefreshCallback to the layer and posts a DelayedRefresh
 * that calls update(false) after 300 ms. refresh calls update(true), which is skipped while an
 * animation runs. deactivate clears both flags, so later updates draw nothing.
 */
package de.talnolor.maps.livemap2;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.maps.layer.RouteLayer;

class RouteOverlay {

    volatile boolean enabled;
    private volatile boolean active;
    private volatile boolean tilted;
    private volatile boolean useIndices;
    volatile boolean animating;
    private float zoom;
    private int[] indices;
    private volatile RouteLayer layer;
    final TrainFollower map;

    public RouteOverlay(TrainFollower map, float zoom, boolean showIndices, boolean tilted, boolean enabled) {

        this.map = map;
        this.indices = new int[1];
        this.layer = new RouteLayer().setZoom(zoom);
        this.zoom = zoom;
        this.useIndices = showIndices;
        this.tilted = tilted;
        this.enabled = enabled;

    }

    public void deactivate() {

        this.active = false;
        this.animating = false;

    }

    public void show(final Journey2 journey2) {

        animating = true;
        active = true;

        layer.setAnimationListener(new RefreshCallback(this, journey2));

        map.handler.postDelayed(new DelayedRefresh(this, journey2), 300);

    }

    final synchronized void update(boolean checkAnimated, Journey2 journey2) {

        // An update needs the overlay to be active and a journey to be given. With checkAnimated
        // true, as refresh passes it, a running animation also blocks the update; the delayed call
        // from show passes false and draws anyway.
        if (active && !(animating && checkAnimated) && journey2 != null) {

            GeoPoint position = journey2.getPosition(System.currentTimeMillis(), useIndices ? indices : null, false);

            if (position != null) {

                layer.setPoints(new GeoPoint[]{position})
                        .setOffset(useIndices ? map.mapController.getZoomForIndex(indices[0]) : 0)
                        .setAnimated(animating);

                // An untilted overlay is forced to tilt 0. A tilted one is set to 90 only while
                // animating and otherwise keeps whatever tilt the layer already had.
                if (!tilted) {

                    layer.setTilt(0);

                } else if (animating) {

                    layer.setTilt(90);

                }

                map.screen.addLayer(layer);

            }
        }
    }

    public void refresh(Journey2 journey2) {

        update(true, journey2);

    }

    public boolean isActive() {
        return active;
    }

    public void setZoom(float zoom) {
        // The stored zoom only grows (12 then 10 keeps 12), while the layer always gets the new
        // value.
        this.zoom = Math.max(this.zoom, zoom);
        this.layer.setZoom(zoom);
    }
}
