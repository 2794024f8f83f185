package de.talnolor.data.request.stationtable;

import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * Holds the station board request that a screen edits.
 */
public interface StationTableRequestHolder {

    RequestParams getRequestParams();

    void setRequest(StationBoardRequest request);
}
