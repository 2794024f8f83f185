package de.talnolor.data.request.stationboard;

import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestCallback;

/**
 * Hears the table of a station board request; onData gets the raw answer of the server.
 */
public interface StationBoardCallback extends RequestCallback {

    void onStopTable(StopTable table);

    void onStopTableUpdate(StopTable table);
}
