/*
 * Builds a route layer from the request's start and target and adds it to the given map screen.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the start and target of the request on the map.
 */
class MapRouteRunnable implements Runnable {
    final ConnectionRequestScreen planner;
    final BasicMapScreen mapScreen;

    MapRouteRunnable(ConnectionRequestScreen connectionRequestScreen, BasicMapScreen basicMapScreen) {
        this.planner = connectionRequestScreen;
        this.mapScreen = basicMapScreen;
    }

    @Override
    public void run() {
        // Holds zero to two points, start before target; a missing end is skipped, so a request
        // with only a target gives a one-point layer.
        List<GeoPoint> points = new ArrayList<>(2);
        if (planner.connection.getStart() != null) {
            points.add(planner.connection.getStart().getGeoPoint());
        }
        if (planner.connection.getTarget() != null) {
            points.add(planner.connection.getTarget().getGeoPoint());
        }
        // No layer is added when neither end is set or there is no map screen; the list is copied
        // into an array for setPoints.
        if (!points.isEmpty() && this.mapScreen != null) {
            this.mapScreen.addLayer(new RouteLayer().setVisible(true).setPoints(points.toArray(new GeoPoint[points.size()])));
        }
    }
}
