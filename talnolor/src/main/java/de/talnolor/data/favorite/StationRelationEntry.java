package de.talnolor.data.favorite;

import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * A relation of a station board request.
 */
public interface StationRelationEntry extends RelationEntry {

    StationBoardRequest getRequest();
}
