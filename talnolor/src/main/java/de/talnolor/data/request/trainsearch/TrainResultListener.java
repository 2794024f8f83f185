/*
 * Callback that receives the journeys found by a train search, besides the general request events.
 */
package de.talnolor.data.request.trainsearch;

import de.talnolor.data.Journey2;
import de.talnolor.data.request.RequestCallback;

import java.util.List;

public interface TrainResultListener extends RequestCallback {
    public void onResults(List<Journey2> journeys);
}
