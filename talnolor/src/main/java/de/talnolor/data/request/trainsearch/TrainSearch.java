/*
 * Base of the train searches: start runs search, and searchModeStatus turns checkAvailability into
 * null when the search can run, so callers only see real errors.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.data.request.ObservableRequest;
import de.talnolor.data.request.RequestError;

/**
 * Searches journeys by train number or name and reports them to its listeners.
 */
public abstract class TrainSearch extends ObservableRequest<TrainResultListener> implements TrainSearchRequest {

    public abstract void search();

    public abstract void searchWithLocation();

    public abstract RequestError checkAvailability();

    @Override
    public void setListener(TrainResultListener listener) {
        super.setListener(listener);
    }

    @Override
    public void start() {
        search();
    }

    @Override
    public RequestError searchModeStatus() {
        RequestError error = checkAvailability();
        // A null result and a non-error such as NONE both map to null.
        return error != null && error.isError() ? error : null;
    }
}
