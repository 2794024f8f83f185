/*
 * Handles the nearby-stations button. It resolves a current-position location, stores it in the
 * screen's location picker under the nearby-stations label, and then refreshes the start station
 * text.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.LocationUtil;
import de.talnolor.requestinput.location.LocationInputHelper;

import static de.talnolor.utils.LocationUtil.TYPE_CURRENT_POSITION;

class NearbyStationsClickListener implements View.OnClickListener {
    final StationTableRequestScreen screen;

    NearbyStationsClickListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Only the type is set here. resolvePosition receives this current-position location
        // together with the screen's context, the screen itself and the picker.
        Location2 loc = new Location2();
        loc.setType(TYPE_CURRENT_POSITION);

        LocationInputHelper locHolder = screen.locationPicker;
        loc = LocationUtil.resolvePosition(screen.talnolorContext, loc,
                screen, locHolder, 200);
        // A null result leaves both the picker and the nearby button unchanged. The start station
        // text below is refreshed either way.
        if (loc != null) {
            // The resolved location gets the label before it is stored.
            loc.setName(screen.talnolorContext.getContext().getString(R.string.haf_nearby_stations));
            locHolder.setLocation(loc, 200);
            // The button stays disabled until StationTableRequestScreen.setResumed enables it
            // again.
            screen.nearbyButton.setEnabled(false);
        }
        // show station name in the start input
        screen.updateStartStation();
    }
}
