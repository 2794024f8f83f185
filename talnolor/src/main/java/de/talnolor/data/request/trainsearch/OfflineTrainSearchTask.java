/*
 * Runs a train search in the native library. The request parameters are converted to native
 * objects, with empty ones standing in for a missing start, date, time or via name. The task then
 * runs the HLibTrainSearch held in a static field, created on first use and shared by every task,
 * and releases the converted inputs. If the search did not complete, an error built from the
 * native error id goes to onException. Otherwise each result index is wrapped as an
 * OfflineJourney, and the list is delivered followed by onComplete.
 */
package de.talnolor.data.request.trainsearch;

import android.support.annotation.NonNull;

import de.talnolor.data.Journey2;
import de.talnolor.data.offline.HLibConverter;
import de.talnolor.data.offline.OfflineJourney;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ProductBits;
import de.talnolor.data.request.RequestError;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;
import de.talnolor.jni.HLibTrainSearch;

import java.util.ArrayList;
import java.util.List;

class OfflineTrainSearchTask extends ProductBits {
    final OfflineTrainSearch search;

    OfflineTrainSearchTask(OfflineTrainSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        TrainResultListener listener = new ResultHandler(search);

        if (OfflineTrainSearch.nativeSearch == null)
            OfflineTrainSearch.nativeSearch = new HLibTrainSearch();

        HLibLocation hlocStart = HLibConverter.toHLib(search.params.getStartLocation());
        // A missing or unconvertible start is passed as an empty native location.
        if (hlocStart == null) hlocStart = new HLibLocation();
        // The date is passed only when any date is not allowed and a request time exists;
        // otherwise an empty native date is passed. The time on the next line follows the same
        // rule with anyTime.
        HLibDate hlEntryDate = (!search.params.isAnyDate() && search.params.getRequestTime() != null) ? HLibConverter.toHLib(search.params.getRequestTime()) : new HLibDate();
        HLibTime hlEntryTime = (!search.params.isAnyTime() && search.params.getRequestTime() != null) ? HLibConverter.toHLibTime(search.params.getRequestTime()) : new HLibTime();
        HLibString viaName = (search.params.getViaName() != null) ? HLibConverter.toHLib(search.params.getViaName()) : new HLibString();
        HLibString cSelection = new HLibString();
        boolean complete = OfflineTrainSearch.nativeSearch.search(
                HLibConverter.toHLib(search.params.getSearchTerm()),
                hlocStart,
                hlEntryDate,
                hlEntryTime,
                viaName,
                cSelection,
                false,
                search.params.getMaxDuration());

        // The inputs are released once the call returns, because the results are read from the
        // search object itself.
        hlocStart.release();
        hlEntryDate.release();
        hlEntryTime.release();
        viaName.release();
        cSelection.release();

        // On failure only onException is called; onComplete is not.
        if (!complete) {
            listener.onException(createError());
        }
        else {
            List<Journey2> journeys = new ArrayList<>();
            // The result count is read from the native search on every pass, and each journey
            // keeps the search and its index rather than a copy of the data.
            for (int i = 0; i < OfflineTrainSearch.nativeSearch.getResultCount(); i++) {
                journeys.add(new OfflineJourney(
                        OfflineTrainSearch.nativeSearch,
                        i));
            }
            listener.onResults(journeys);
            listener.onComplete();
        }
        // The shared search is not released: delivered journeys, also those of an earlier
        // search, refer to it, and the next task reuses it.
    }

    // maps the error id of the native search to an error code
    @NonNull
    private RequestError createError() {
        ErrorCode errorCode = ErrorCode.UNKNOWN;
        int errorId = OfflineTrainSearch.nativeSearch.getErrorCode();
        // 2 gives REQUEST_INVALID, 3 gives CGI_MEMORY and 4 gives TRAINSEARCH_EMPTY_RESULT. Any
        // other id stays UNKNOWN, and the error carries no message.
        switch (errorId) {
            case 2:
                errorCode = ErrorCode.REQUEST_INVALID;
                break;
            case 3:
                errorCode = ErrorCode.CGI_MEMORY;
                break;
            case 4:
                errorCode = ErrorCode.TRAINSEARCH_EMPTY_RESULT;
                break;
        }
        return new RequestError(errorCode, null);
    }
}
