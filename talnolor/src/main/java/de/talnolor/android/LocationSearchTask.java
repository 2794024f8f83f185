/*
 * Runs one location search for the adapter. It first resets the adapter's mode, error text and
 * filter text. It then builds a station template from the query and the adapter's filters, fetches
 * results through the request handle and passes them to the adapter. Finally it sets the final
 * mode and runs the filter again. The cancel flag is checked after each long step.
 * setCompletionListener sets that flag, and finish then restores the mode saved before the search
 * and notifies the listener. Both methods are synchronized, so the listener is reached whether
 * cancellation comes before or after the task finishes.
 */
package de.talnolor.android;

import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;

import java.util.Vector;

class LocationSearchTask implements Runnable {
    final LocationSearchAdapter owner;
    CancelToken requestHandle;
    String query;
    boolean reportErrors;
    private boolean finished;
    boolean cancelled;
    private int previousState;
    private CompletionListener completionListener;

    public LocationSearchTask(LocationSearchAdapter adapter, String searchQuery, boolean reportErrors) {
        this.owner = adapter;
        this.requestHandle = Cipher.create(adapter.appContext.getContext());
        this.query = searchQuery;
        this.reportErrors = reportErrors;
    }

    @Override
    public void run() {
        this.owner.setMode(0);
        this.owner.setErrorText(null);
        this.owner.setFilterText((String) null);
        if (this.cancelled) {
            finish();
            return;
        }
        // Saved so that finish can put the mode back if the search is cancelled later; an earlier
        // cancel leaves it at its default 0.
        this.previousState = this.owner.getMode();
        this.owner.setMode(2);
        String q = getQuery();
        Location2 station = new Location2(q);
        applyStationFilters(station);
        station.setResultOrigin(this.owner.resultOrigin);
        Vector<Location2> results = new Vector<Location2>();
        SearchRequestCallback callback = new SearchRequestCallback(this);
        // A request is sent only when a result origin is set or the query is non-empty; otherwise
        // the adapter is handed the empty vector.
        if ((this.owner.resultOrigin != null) || ((q != null) && (!"".equals(q)))) {
            JourneyRequest request = new JourneyRequest();
            request.setOrigin(station);
            request.setArea(this.owner.selectedLocation);
            request.setSortKey(this.owner.selectedPosition);
            // Cancellation, exceptions and failures arrive through the callback, which sets its
            // completed flag and may already call finish.
            results = RequestHelper.fetchAll(this.owner.appContext.getContext(), this.requestHandle, callback, request);
        }
        if (this.cancelled) {
            finish();
            return;
        }
        this.owner.updateResults(results, this.requestHandle, this.query);
        if (this.cancelled) {
            finish();
            return;
        }
        // Mode 3 when the callback reported completion through onCancel, onException or onFailure,
        // otherwise mode 1.
        this.owner.setMode(callback.isCompleted() ? 3 : 1);
        finish();
        // Runs the adapter's filter again with its current search query, after finish has already
        // run.
        this.owner.getFilter().filter(this.owner.searchQuery);
    }

    /**
     * Copies the adapter's restrictions onto the template. A product class is set only when
     * exactly one is selected. A range is set when a pending query exists or both bounds differ
     * from -1.
     */
    private void applyStationFilters(Location2 station) {
        if ((this.owner.productClasses != null) && (this.owner.productClasses.length == 1)) {
            station.setProductClass(this.owner.productClasses[0]);
        }
        if ((this.owner.pendingQuery != null) || ((this.owner.rangeMin != -1) && (this.owner.rangeMax != -1))) {
            station.setRange(this.owner.pendingQuery, this.owner.rangeMin, this.owner.rangeMax);
        }
    }

    /**
     * Can run more than once, for example from the callback and then from run. Each call marks the
     * task done and cancels the request. Only a cancelled task restores the saved mode and
     * notifies the listener.
     */
    final synchronized void finish() {
        this.finished = true;
        this.requestHandle.cancel();
        if (this.cancelled) {
            this.owner.setMode(this.previousState);
            if (this.completionListener != null) {
                this.completionListener.onFinished();
            }
        }
    }

    /**
     * Cancels the task: it sets the flag that run checks and cancels the request. If finish has
     * already run, it calls the listener at once; otherwise the next finish call does.
     */
    public synchronized void setCompletionListener(CompletionListener completionListener) {
        this.cancelled = true;
        this.completionListener = completionListener;
        this.requestHandle.cancel();
        if ((this.finished) && (completionListener != null)) {
            completionListener.onFinished();
        }
    }

    public String getQuery() {
        return this.query;
    }
}
