/*
 * Runs a train search on the device: search hands an OfflineTrainSearchTask for this object to the
 * executor, and the location variant does the same. Availability depends only on whether
 * LocalPoiSearch reports the offline data as available, whatever mode is asked for.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.data.offline.LocalPoiSearch;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.jni.HLibTrainSearch;

/**
 * Searches journeys in the offline data with the kernel's train search.
 */
public class OfflineTrainSearch extends TrainSearch implements OfflineTrainSearchRequest {

    /**
     * The kernel's search, shared by all offline searches.
     */
    static HLibTrainSearch nativeSearch;

    final TrainSearchParams params;

    public OfflineTrainSearch(TrainSearchParams params) {
        this.params = params;
    }

    @Override
    public void search() {
        getExecutor().execute(new OfflineTrainSearchTask(this));
    }

    @Override
    public void searchWithLocation() {
        search();
    }

    @Override
    public RequestError checkAvailability() {
        // The error carries no message, and NONE stands for success.
        return new RequestError(LocalPoiSearch.isAvailable() ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public RequestError checkAvailability(boolean offline) {
        return checkAvailability();
    }

    @Override
    public boolean isOffline() {
        return true;
    }
}
