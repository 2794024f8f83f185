/*
 * Forwards the results of a journey location search to every listener registered on its
 * JourneySearch, but only while the forwarder reports itself active; the other callback events are
 * inherited from CallbackForwarder, which is built on the same search.
 */
package de.talnolor.data.request.journey;

import de.talnolor.data.Location2;
import de.talnolor.data.request.CallbackForwarder;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the results from search
 */
public class ConnectionResultHandler extends CallbackForwarder implements ConnectionListener {
    final JourneySearch results;

    protected ConnectionResultHandler(JourneySearch results) {
        super(results);
        this.results = results;
    }

    @Override
    public void onResults(List<Location2> locations) {
        // The search's own monitor is held for the whole delivery, so work that locks the same
        // search cannot interleave with it. Every entry in the listener list must be a
        // ConnectionListener, or the cast throws ClassCastException.
        synchronized (this.results) {
            if (isActive()) {
                // 0. Get listeners of the search
                Iterator<?> it = results.listeners.iterator();

                // 1. Fire onResults event
                while (it.hasNext()) {
                    ((ConnectionListener) it.next()).onResults(locations);
                }
            }
        }
    }

}
