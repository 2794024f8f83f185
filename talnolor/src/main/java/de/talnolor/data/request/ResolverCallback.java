package de.talnolor.data.request;

import de.talnolor.app.RequestException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.journey.ConnectionListener;
import de.talnolor.ui.lookup.LocationPickScreen;
import de.talnolor.utils.AppHelper;

import java.util.List;

/**
 * Passes search results back to the resolver. One hit resolves directly and none fails with
 * LOCATION_UNKNOWN. Several open a pick screen that calls onLocationPicked on the resolver once
 * a location is chosen.
 */
class ResolverCallback implements ConnectionListener {
    final StationResolver outer;

    ResolverCallback(StationResolver outer) {
        this.outer = outer;
    }

    /**
     * Results arrive only through onLocations, so raw data and completion are ignored.
     */
    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onFailure(RequestException e) {
        outer.listener.onRequestFailed(outer.params, RequestStatus.LOCATION_UNKNOWN, outer.currentLocation);
    }

    @Override
    public void onException(RequestError err) {
        outer.listener.onRequestFailed(outer.params, RequestStatus.LOCATION_UNKNOWN, outer.currentLocation);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
        outer.listener.onRequestFailed(outer.params, RequestStatus.CANCELED, outer.currentLocation);
    }

    @Override
    public void onResults(List<Location2> locs) {
        if (locs.size() == 0) {
            outer.listener.onRequestFailed(outer.params, RequestStatus.LOCATION_UNKNOWN, outer.currentLocation);
        }
        else if (locs.size() == 1) {
            outer.onLocationPicked(locs.get(0), 0);
        }
        else {
            LocationPickScreen box = new LocationPickScreen(outer.env,
                    outer.context, outer.requestKey);
            box.setPickRequest(outer.currentLocation, outer, 0);
            box.setLocations(locs);
            if (AppHelper.simpleNavigation) {
                outer.env.getNavigator().showScreen(box);
            }
            else {
                outer.env.getNavigator().showScreenFrom(box, outer.context, outer.requestKey,
                        7, true);
            }
        }
    }

}
