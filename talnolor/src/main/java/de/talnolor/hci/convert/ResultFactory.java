/*
 * Builds a StopTable for a station board request by wrapping both the raw HCI result and the
 * originating request in a StopTableResult.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.StopTable;
import de.talnolor.data.connection.StopTableResult;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.model.HCIResult;

public class ResultFactory {
	public StopTable createResult(HCIResult hciResult, StationBoardRequest request) {
		return new StopTableResult(request, hciResult);
	}

}
