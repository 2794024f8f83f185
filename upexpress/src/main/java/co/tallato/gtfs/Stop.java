package co.tallato.gtfs;

/**
 * One row of the GTFS stops table. A Stop made with the empty constructor has no identifier; the
 * spinners use it as their "select a station" placeholder.
 */
public class Stop {

    private String identifier;
    private String stopName;
    private float stopLat;
    private float stopLon;

    public Stop() {
    }

    public Stop(String identifier, String stopName, float stopLat, float stopLon) {
        this.identifier = identifier;
        this.stopName = stopName;
        this.stopLat = stopLat;
        this.stopLon = stopLon;
    }

    /**
     * The GTFS stop_id, e.g. "UN".
     */
    public String getIdentifier() {
        return identifier;
    }

    public String getStopName() {
        return stopName;
    }

    public float getStopLat() {
        return stopLat;
    }

    public float getStopLon() {
        return stopLon;
    }

    @Override
    public String toString() {
        return stopName != null ? stopName : "";
    }
}
