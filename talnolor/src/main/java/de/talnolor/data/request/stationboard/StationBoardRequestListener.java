package de.talnolor.data.request.stationboard;

import de.talnolor.data.request.RequestParams;

/**
 * Holds a station board request and hears when it changes.
 */
public interface StationBoardRequestListener {

    RequestParams getRequestParams();

    void onRequestChanged(StationBoardRequest request);
}
