package de.talnolor.maps.flyout;

import de.talnolor.data.Journey;
import de.talnolor.data.callback.RequestOptions;
import de.talnolor.data.request.RequestError;

/**
 * A callback for sending a request to the server and displaying the result in the MapScreen of the given train flyout.
 */
class RouteRequestCallback implements RequestOptions {

    final TrainFlyout flyout;

    /**
     * Creates a new RouteRequestCallback for the given train flyout.
     *
     * @param flyout The flyout it belongs to.
     */
    RouteRequestCallback(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onError(RequestError error) {
        // Clearing the flag lets the next toggle send a new request.
        flyout.requestPending = false;
    }

    @Override
    public void onResult(Journey journey) {
        // The result is drawn only if the route is still wanted; a route toggled off meanwhile is
        // dropped. The flag is cleared either way.
        if (flyout.requestPending && flyout.routeShown) {
            flyout.route = flyout.mapScreen.addRouteOverlay(journey, true);
        }
        flyout.requestPending = false;
    }
}
