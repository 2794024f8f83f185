package de.talnolor.data.request.stationboard;

import de.talnolor.app.RequestException;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;

/**
 * Hears the steps of a departure request.
 */
public interface DepartureRequestListener {

    void onConnectionStart(ConnectionInfo info);

    /** The table as far as it is loaded. */
    void onStationTable(StopTable table);

    /** The final table of the request. */
    void onStationTableEnd(StopTable table);

    /** The raw answer, for caching. */
    void onCacheData(byte[] data);

    void onError(RequestError error);

    void onException(RequestException e);

    void onAborted();

    void onConnectionEnd(ConnectionInfo info);

    void onFinished();
}
