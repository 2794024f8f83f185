package de.talnolor.data.connection;

import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.model.HCIResult;

/**
 * A station table read from a stored HCI result.
 */
public class StationTableResult extends StopTableResult {

	public StationTableResult(StationBoardRequest request, HCIResult result) {
		super(request, result);
	}
}
