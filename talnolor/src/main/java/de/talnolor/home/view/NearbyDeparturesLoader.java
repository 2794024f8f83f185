/*
 * Runnable that reloads the nearby departures shown in the home view. It marks the view as
 * loading, clears its adapter and builds a journey request around the view's current location. It
 * then fetches the results through RequestHelper and hands them to the adapter before refreshing
 * the view. It reads and writes the view's fields directly, so all its state is shared with
 * HomeModuleNearbyDeparturesView.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.journey.JourneyRequest;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.utils.LocationUtil;

import java.util.Vector;

class NearbyDeparturesLoader implements Runnable {
    private final RequestCallback request;
    private Vector<Location2> results;
    final HomeModuleNearbyDeparturesView view;

    NearbyDeparturesLoader(HomeModuleNearbyDeparturesView view, RequestCallback request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void run() {
        this.view.setState(true, false, false, "");
        // The no-match message is set before the fetch, and updateView runs after it whether or
        // not results arrive.
        this.view.emptyMessage = this.view.host.getContext().getResources().getString(R.string.haf_home_module_nearby_departures_no_result_matching_filter);
        this.view.departuresAdapter.clear();
        JourneyRequest journeyRequest = new JourneyRequest();
        // Without a current location the request is sent with no location at all; a known position
        // is copied into a Location2 marked as the current position.
        if (this.view.currentLocation != null) {
            int lat = this.view.currentLocation.getLatitude();
            int lon = this.view.currentLocation.getLongitude();
            Location2 target = new Location2("current");
            target.setLongitude(lon);
            target.setLatitude(lat);
            target.setType(LocationUtil.TYPE_CURRENT_POSITION);
            target.setCurrentPosition(true);
            journeyRequest.setLocation(target);
        }
        journeyRequest.setMode(2);
        journeyRequest.setRequestType(2);
        // flag 2 sends the request to the search around the position (LocGeoPos), as the
        // nearby departures widget asks for its stations
        journeyRequest.setFlags(2);
        this.results = RequestHelper.fetchAll(this.view.host.getContext(), Cipher.create(this.view.getContext()), this.request, journeyRequest);
        // A null or empty result leaves the adapter as cleared above.
        if (this.results != null && this.results.size() > 0) {
            this.view.departuresAdapter.setDepartures(this.results, this.view.currentLocation);
        }
        this.view.updateView();
    }
}
