/*
 * Holds one stop_times row exactly as GtfsDb reads it; its trip id and sequence are what
 * GtfsDb.getNextStop takes to find the following stop.
 */
package co.tallato.gtfs;

/**
 * One row of the GTFS stop_times table. Times are kept as GTFS writes them, "HH:mm:ss".
 */
public class StopTime {

    private final String tripId;
    private final String arrivalTime;
    private final String departureTime;
    private final String stopId;
    /**
     * Orders stops within a trip; GtfsDb only compares these values, so gaps such as 1, 2, 5 are
     * allowed.
     */
    private final int stopSequence;

    public StopTime(String tripId, String arrivalTime, String departureTime, String stopId, int stopSequence) {
        this.tripId = tripId;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.stopId = stopId;
        this.stopSequence = stopSequence;
    }

    public String getTripId() {
        return tripId;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getStopId() {
        return stopId;
    }

    public int getStopSequence() {
        return stopSequence;
    }
}
