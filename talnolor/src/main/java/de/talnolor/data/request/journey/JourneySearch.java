/*
 * Base for location searches over a fixed list of journey requests, with start left to subclasses.
 * The varargs are copied into a new list, so later changes to the caller's array do not reach it.
 * getRequests, however, returns that list itself.
 */
package de.talnolor.data.request.journey;

import de.talnolor.data.request.ObservableRequest;
import de.talnolor.data.request.RequestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches the locations of one or more journey requests and reports them to its listeners.
 */
public abstract class JourneySearch extends ObservableRequest<ConnectionListener> implements LocationSearch {

    final List<JourneyRequest> requests;

    protected JourneySearch(JourneyRequest... requests) {
        this.requests = new ArrayList<JourneyRequest>(Arrays.asList(requests));
    }

    public List<JourneyRequest> getRequests() {
        return requests;
    }

    @Override
    public void setListener(ConnectionListener listener) {
        super.setListener(listener);
    }

    /**
     * Returns null, so this search reports no search-mode error.
     */
    @Override
    public RequestError searchModeStatus() {
        return null;
    }
}
