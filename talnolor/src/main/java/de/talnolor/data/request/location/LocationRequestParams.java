package de.talnolor.data.request.location;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.util.Map;

/**
 * The request of a location's departures (or arrivals), as a widget keeps it.
 */
public class LocationRequestParams extends StationBoardRequest {

    public LocationRequestParams(Location2 location, DateTime time, boolean departure) {
        super(location, time, departure);
    }

    public LocationRequestParams(StationBoardRequest request) {
        super(request);
    }

    public LocationRequestParams(Map<String, String> params) {
        super(params);
    }
}
