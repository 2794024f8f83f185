package de.talnolor.data.request.connection;

import de.talnolor.data.request.RequestError;

/**
 * A connection request that can also search in downloaded timetables.
 */
public interface ConnectionDataRequest {

    /** Whether a timetable for the request is downloaded. */
    boolean hasOfflineData();

    /** Whether the downloaded timetable should be loaded again. */
    boolean isOfflineDataOutdated();

    /** Switches to the downloaded timetable or back; answers why that is not possible. */
    RequestError setOfflineMode(boolean offline);

    void start();
}
