/*
 * Hands the outcome of a section-details request to the container's UI thread. Both outcomes post
 * a JourneyLoadedTask: on completion its error is null, and on failure it carries the
 * RequestError.
 */
package de.talnolor.ui.lookup;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * The details of the section were loaded into it (or failed).
 */
class SectionDetailsCallback implements RequestCallback {
    final ScreenContainer container;

    SectionDetailsCallback(ScreenContainer container) {
        this.container = container;
    }

    @Override
    public void onComplete() {
        container.runOnUiThread(new JourneyLoadedTask(container, null));
    }

    @Override
    public void onError(RequestError error) {
        container.runOnUiThread(new JourneyLoadedTask(container, error));
    }
}
