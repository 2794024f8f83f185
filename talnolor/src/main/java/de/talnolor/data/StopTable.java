package de.talnolor.data;

import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * A station board: the departures or arrivals at a station.
 */
public interface StopTable extends Message3 {

	int getEntryCount();

	StopEntry getEntry(int index);

	StationBoardRequest getRequest();

	boolean isOfflineData();

	default int size() {
		return getEntryCount();
	}

	default int getCount() {
		return getEntryCount();
	}

	default StopEntry get(int index) {
		return getEntry(index);
	}

	default StopEntry getRow(int index) {
		return getEntry(index);
	}

	/** The first message, e.g. a hint on offline data. */
	/** The day the offline timetable of the table is valid for, null for an online table. */
	default DateTime getMessage() {
		return null;
	}
}
