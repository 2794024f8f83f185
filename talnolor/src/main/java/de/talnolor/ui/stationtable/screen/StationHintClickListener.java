/*
 * Tap handler of the start input. It opens a location search titled with the station hint and
 * limited by filter id 1, and that search delivers its choice to the screen's locationPicker with
 * code 100.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.lookup.LocationSearchScreen;

class StationHintClickListener implements View.OnClickListener {

    final StationTableRequestScreen screen;

    StationHintClickListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final LocationSearchScreen sc = new LocationSearchScreen(screen.talnolorContext,
                screen, screen.locationPicker, 100).setFilterIds(new int[]{1})
                .setTitleRes(R.string.haf_hint_station);
        // The resolved string is set as the title as well as the resource id passed to
        // setTitleRes.
        sc.setTitle(screen.getContext().getString(R.string.haf_hint_station));

        screen.talnolorContext.getApp().
                showScreen(sc, screen, 7);
    }
}
