/*
 * Forwards the journeys of a train search to every listener registered on it, holding the search's
 * lock and only while active. Each listener must be a TrainResultListener, or the cast throws.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.data.Journey2;
import de.talnolor.data.request.CallbackForwarder;

import java.util.Iterator;
import java.util.List;

public class ResultHandler extends CallbackForwarder implements TrainResultListener {
    final TrainSearch search;

    protected ResultHandler(TrainSearch search) {
        super(search);
        this.search = search;
    }

    @Override
    public void onResults(List<Journey2> journeys) {
        synchronized (this.search) {
            if (isActive()) {
                Iterator<?> it = search.listeners.iterator();
                while (it.hasNext()) {
                    ((TrainResultListener) it.next()).onResults(journeys);
                }
            }
        }
    }

}
