package de.talnolor.data.request.trainsearch;

import de.talnolor.data.request.RequestError;

/**
 * A train search that can run in the offline data.
 */
public interface OfflineTrainSearchRequest extends TrainSearchRequest {

    /** Why the search cannot run online, or offline if asked for, NONE if it can. */
    RequestError checkAvailability(boolean offline);

    /** Whether the search runs in the offline data. */
    boolean isOffline();
}
