/*
 * Fetches the location matches for a request on the thread it runs on and gives them to the
 * screen. RequestHelper.fetchAll gets this object as its callback, so onException and onFailure
 * can store an error text on the screen, which updateViews shows in place of the no-locations
 * text. The data, cancel and completion callbacks do nothing.
 */
package de.talnolor.ui.lookup;

import de.talnolor.app.RequestException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.utils.ErrorMessageResolver;

import java.util.Vector;

/**
 * Runs the location search of a LocationListScreen off the UI thread. An error is shown in place
 * of the list.
 */
class LocationMatchTask implements Runnable, RequestCallback {
    final LocationListScreen screen;
    final JourneyRequest request;

    LocationMatchTask(LocationListScreen screen, JourneyRequest request) {
        this.screen = screen;
        this.request = request;
    }

    @Override
    public void run() {
        Vector<Location2> results = RequestHelper.fetchAll(screen.getContext(), Cipher.create(screen.getContext()), this, request);
        // Ends the loading state; a null result counts as an empty list in setLocations.
        screen.setLocations(results);
    }

    @Override
    public void onException(RequestError error) {
        // Stored on the screen from the search thread; updateViews reads it later on the UI
        // thread.
        screen.errorText = ErrorMessageResolver.formatErrorInfo(screen.getContext(), error);
    }

    @Override
    public void onFailure(RequestException e) {
        screen.errorText = ErrorMessageResolver.getExceptionMessage(screen.getContext(), e);
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }
}
