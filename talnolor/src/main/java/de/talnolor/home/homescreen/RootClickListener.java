package de.talnolor.home.homescreen;

import android.view.View;

/**
 * A tap on a nearby departures card opens the station's departures.
 */
class RootClickListener implements View.OnClickListener {
    final NearbyDeparturesFragment fragment;

    RootClickListener(NearbyDeparturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchDepartures(true);
    }
}
