/*
 * Reset-link handler of the option description. It replaces the request with one that keeps only
 * station, time and direction.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.data.request.stationboard.StationBoardRequest;

class ResetRequestClickListener implements View.OnClickListener {

    final StationTableRequestScreen screen;

    ResetRequestClickListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The field is assigned directly instead of through setRequest. As a result only the
        // description is refreshed, not the helpers or the menu.
        screen.request = new StationBoardRequest(screen.request.getStation(), screen.request.getTime(), screen.request.isDeparture());
        screen.updateOptionsDescription();
    }
}
