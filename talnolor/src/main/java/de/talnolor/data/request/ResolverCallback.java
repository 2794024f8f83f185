/*
 * Adapts location-search callbacks to a StationResolver, reading and reporting through its
 * package-private fields.
 */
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
    /**
     * Every outcome goes to this resolver's listener, with its params and the location in work,
     * currentLocation.
     */
    final StationResolver resolver;

    ResolverCallback(StationResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Nothing to do here: results arrive only through onResults.
     */
    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onFailure(RequestException e) {
        // A failure, an exception and an empty result all report LOCATION_UNKNOWN, so the listener
        // cannot tell these cases apart.
        resolver.listener.onRequestFailed(resolver.params, RequestStatus.LOCATION_UNKNOWN, resolver.currentLocation);
    }

    @Override
    public void onException(RequestError err) {
        resolver.listener.onRequestFailed(resolver.params, RequestStatus.LOCATION_UNKNOWN, resolver.currentLocation);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
        resolver.listener.onRequestFailed(resolver.params, RequestStatus.CANCELED, resolver.currentLocation);
    }

    @Override
    public void onResults(List<Location2> locs) {
        if (locs.size() == 0) {
            resolver.listener.onRequestFailed(resolver.params, RequestStatus.LOCATION_UNKNOWN, resolver.currentLocation);
        }
        else if (locs.size() == 1) {
            resolver.onLocationPicked(locs.get(0), 0);
        }
        else {
            // The screen calls back onLocationPicked on the resolver with request code 0, the same
            // path a single hit takes directly.
            LocationPickScreen box = new LocationPickScreen(resolver.env,
                    resolver.context, resolver.requestKey);
            box.setPickRequest(resolver.currentLocation, resolver, 0);
            box.setLocations(locs);
            // With simpleNavigation the screen is shown plainly; otherwise it is shown from the
            // resolver's fragment and request key.
            if (AppHelper.simpleNavigation) {
                resolver.env.getApp().showScreen(box);
            }
            else {
                resolver.env.getApp().showScreenFrom(box, resolver.context, resolver.requestKey,
                        7, true);
            }
        }
    }

}
