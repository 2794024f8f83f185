package de.talnolor.maps.screen;

import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * What a tap on the flyout of a location does by default: a station's departures from now on are
 * searched and shown; other locations have none.
 */
class DeparturesClickListener implements View.OnClickListener {
    final BasicMapScreen screen;

    DeparturesClickListener(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Location2 && ((Location2) v.getTag()).isStation()) {
            screen.talnolorContext.getApp().openDepartures(
                    new StationBoardRequest((Location2) v.getTag(), new DateTime(), true), true);
        }
    }
}
