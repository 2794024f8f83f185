package co.tallato.gtfs.DataObjects;

/**
 * One trip between two stops: when it leaves the origin and when it reaches the destination, both
 * "HH:mm:ss".
 */
public class Schedule {

    private final String tripId;
    private final String tripDepartureTime;
    private final String tripArrivalTime;

    public Schedule(String tripId, String tripDepartureTime, String tripArrivalTime) {
        this.tripId = tripId;
        this.tripDepartureTime = tripDepartureTime;
        this.tripArrivalTime = tripArrivalTime;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripDepartureTime() {
        return tripDepartureTime;
    }

    public String getTripArrivalTime() {
        return tripArrivalTime;
    }
}
