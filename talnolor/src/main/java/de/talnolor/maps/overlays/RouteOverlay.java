/*
 * Turns a journey's stop sequence into the points of a route. setJourney rebuilds the points, so
 * the same overlay can be reused for another journey.
 */
package de.talnolor.maps.overlays;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.maps.overlay.Overlay;

/**
 * Draws the run of a journey through its stops.
 */
public class RouteOverlay extends Overlay {

    private Journey journey;

    public RouteOverlay(Journey journey) {
        setJourney(journey);
    }

    public Journey getJourney() {
        return journey;
    }

    /**
     * Clears the old points before reading, so a null journey, or one without a stop sequence,
     * leaves an empty route. Stops are read in index order from 0 to getStopCount()-1, and any
     * stop lacking a location or geo point is skipped: stops A, B (no location), C give points A,
     * C.
     */
    public void setJourney(Journey journey) {
        this.journey = journey;
        points.clear();
        StopSequence stops = journey != null ? journey.getStopSequence() : null;
        if (stops != null) {
            for (int i = 0; i < stops.getStopCount(); i++) {
                ProductInfo stop = stops.getStop(i);
                GeoPoint point = stop != null && stop.getLocation() != null ? stop.getLocation().getGeoPoint() : null;
                if (point != null) {
                    points.add(point);
                }
            }
        }
    }
}
