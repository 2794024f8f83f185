/*
 * Carries out one online train search request. It checks the network, executes the prepared HCI
 * request, parses the journeys, and reports them to the search's listeners through a
 * ResultHandler.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.app.RequestException;
import de.talnolor.data.Journey2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ServiceRequest;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.services.locate.HciServiceClient;

import java.util.List;

class SearchTask extends ServiceRequest {
    final OnlineTrainSearch search;
    private HCIRequest request;

    public SearchTask(OnlineTrainSearch search, HCIRequest request) {
        super(search.context);
        this.search = search;
        this.request = request;
    }

    @Override
    public void run() {
        TrainResultListener listener = new ResultHandler(search);
        RequestError error = search.checkAvailability();
        // When offline, only onException is called; onComplete is not.
        if (error.isError()) {
            listener.onException(error);
            return;
        }
        try {
            HciServiceClient client = new HciServiceClient(search.context);
            HCIResult result = client.execute(this.service, request, listener);
            List<Journey2> journeys = null;
            if (result != null) {
                journeys = search.factory.getParser().parse(result);
            }
            // A null result or an empty list is reported as a TRAINSEARCH_EMPTY_RESULT exception.
            // onComplete still follows, as it does after results.
            if (journeys != null && journeys.size() > 0) {
                listener.onResults(journeys);
            }
            else {
                listener.onException(new RequestError(ErrorCode.TRAINSEARCH_EMPTY_RESULT, null));
            }
            listener.onComplete();
        }
        catch (RequestException e) {
            if (this.service.isCancelled()) {
                listener.onCancel();
            }
            else {
                listener.onFailure(e);
            }
        }
    }
}
