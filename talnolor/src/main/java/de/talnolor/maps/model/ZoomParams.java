package de.talnolor.maps.model;

/**
 * The zoom of the map when its settings were opened; settings that need more zoom are marked.
 */
public class ZoomParams {

    private final float zoom;

    public ZoomParams(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
