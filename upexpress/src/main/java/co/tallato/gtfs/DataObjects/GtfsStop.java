package co.tallato.gtfs.DataObjects;

import co.tallato.gtfs.Stop;
import co.tallato.gtfs.StopTime;

/**
 * A stop as visited by one trip: the stop itself and the trip's stop time there.
 */
public class GtfsStop {

    private final Stop stop;
    private final StopTime stopTime;

    public GtfsStop(Stop stop, StopTime stopTime) {
        this.stop = stop;
        this.stopTime = stopTime;
    }

    public Stop getStop() {
        return stop;
    }

    public StopTime getStopTime() {
        return stopTime;
    }
}
