/*
 * Routes a search from the search button. A search with fromTouch set starts an arrivals board;
 * any other search starts a departures board.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.ui.view.OnSearchListener;

class SearchToggleListener implements OnSearchListener {

    final StationTableRequestScreen screen;

    SearchToggleListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSearch(View button, boolean fromTouch) {
        if (fromTouch) {
            screen.searchArrivals();
        } else {
            screen.searchDepartures();
        }
    }
}
