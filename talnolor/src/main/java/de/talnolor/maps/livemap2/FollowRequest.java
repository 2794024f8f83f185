package de.talnolor.maps.livemap2;

import de.talnolor.data.Journey2;

/**
 * Keeps the map on one train: once started, the train's position is shown as the route layer,
 * until the request is cancelled.
 */
class FollowRequest extends RouteOverlay {

    FollowRequest(TrainFollower follower, float zoom, boolean showIndices, boolean tilted, boolean enabled) {
        super(follower, zoom, showIndices, tilted, enabled);
    }

    void start(Journey2 journey) {
        show(journey);
    }

    void updateJourney(Journey2 journey) {
        refresh(journey);
    }

    void cancel() {
        deactivate();
    }
}
