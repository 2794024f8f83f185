/*
 * Station-board callback for WidgetDataLoader: it stores the received departure bytes for one
 * widget and releases the loader's latch when the request ends. Completion, failure, exception and
 * cancellation each count the latch down, so the waiting thread resumes on any outcome; the
 * StopTable callbacks are left empty because the data is kept as bytes in the store.
 */
package de.talnolor.widget.utils;

import de.talnolor.app.RequestException;
import de.talnolor.data.StopTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.stationboard.StationBoardCallback;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.util.concurrent.CountDownLatch;

class RefreshCallback implements StationBoardCallback {
    final WidgetDataLoader owner;
    private final int widgetId;
    private final CountDownLatch latch;
    private final StationBoardRequest request;

    RefreshCallback(WidgetDataLoader owner, int widgetId, CountDownLatch latch, StationBoardRequest request) {
        super();
        this.owner = owner;
        this.widgetId = widgetId;
        this.latch = latch;
        this.request = request;
    }

    @Override
    public void onStopTable(StopTable table) {
        // Do nothing here
    }

    @Override
    public void onStopTableUpdate(StopTable table) {
        // Do nothing here
    }

    @Override
    public void onComplete() {
        latch.countDown();
    }

    @Override
    public void onData(byte[] data) {
        if (data != null) {
            // Saves the bytes together with the request that produced them, and timestamps them
            // with the request time, not the arrival time.
            owner.store.setStationTable(widgetId, data, request);
            owner.store.setTimestamp(widgetId, request.getRequestTime().getMillis());
        }
    }

    @Override
    public void onFailure(RequestException e) {
        latch.countDown();
    }

    @Override
    public void onException(RequestError requestError) {
        latch.countDown();
    }

    @Override
    public void onCancel() {
        latch.countDown();
    }
}
