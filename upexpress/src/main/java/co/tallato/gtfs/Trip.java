/*
 * Holds one row of the trips table as GtfsDb.getTrips reads it.
 */
package co.tallato.gtfs;

/**
 * One row of the GTFS trips table.
 */
public class Trip {

    private final String tripId;
    private final String routeId;
    private final String serviceId;
    /**
     * Null when the feed gives no shape_id for the trip, because the importer stores missing
     * values as null.
     */
    private final String shapeId;

    public Trip(String tripId, String routeId, String serviceId, String shapeId) {
        this.tripId = tripId;
        this.routeId = routeId;
        this.serviceId = serviceId;
        this.shapeId = shapeId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getShapeId() {
        return shapeId;
    }
}
