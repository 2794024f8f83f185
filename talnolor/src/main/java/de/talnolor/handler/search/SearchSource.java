package de.talnolor.handler.search;

import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequestReceiver;

/**
 * A request form: gives a copy of its request, takes a changed one back and holds whether it
 * searches departures or arrivals.
 */
public interface SearchSource extends ConnectionRequestReceiver {

    RequestParams getParams();

    boolean isDeparture();

    void setDepartureMode(boolean departureMode);
}
