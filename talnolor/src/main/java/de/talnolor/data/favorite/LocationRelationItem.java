package de.talnolor.data.favorite;

import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * A history item of a station board relation.
 */
public interface LocationRelationItem extends RelationHistoryItem {

    StationBoardRequest getRequest();
}
