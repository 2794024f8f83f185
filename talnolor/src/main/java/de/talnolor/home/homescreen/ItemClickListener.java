package de.talnolor.home.homescreen;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a departure of a nearby departures card opens the station's departures.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyDeparturesFragment fragment;

    ItemClickListener(NearbyDeparturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.fetchDepartures(true);
    }
}
