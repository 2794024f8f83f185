/*
 * Builds an overlay of at most two points from a connection: the departure stop first, then the
 * arrival stop. A stop without a location or geo point is skipped, and the connection itself is
 * kept for callers.
 */
package de.talnolor.maps.overlays;

import de.talnolor.data.Connection2;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.ProductInfo;
import de.talnolor.maps.overlay.Overlay;

/**
 * Draws a connection from its departure to its arrival.
 */
public class ConnectionOverlay extends Overlay {

    private final Connection2 connection;

    public ConnectionOverlay(Connection2 connection) {
        this.connection = connection;
        if (connection != null) {
            addStop(connection.getDepartureStop());
            addStop(connection.getArrivalStop());
        }
    }

    /**
     * A null stop, a stop with no location, or a location with no geo point adds nothing, so the
     * overlay may hold one point or none.
     */
    private void addStop(ProductInfo stop) {
        GeoPoint point = stop != null && stop.getLocation() != null ? stop.getLocation().getGeoPoint() : null;
        if (point != null) {
            points.add(point);
        }
    }

    public Connection2 getConnection() {
        return connection;
    }
}
