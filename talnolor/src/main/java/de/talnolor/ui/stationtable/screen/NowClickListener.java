/*
 * Handles the now button. A null time is what updateNowButton treats as no fixed time.
 * REQUEST_NOW_ENABLES_DEPARTURE defaults to true, so by default departures are also selected
 * before the helper is redrawn.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.app.AppConfig;

class NowClickListener implements View.OnClickListener {

    final StationTableRequestScreen screen;

    NowClickListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.requestHelper.setTime(null);
        if (AppConfig.getInstance().getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            screen.departureHelper.setDeparture(true);
        }
        screen.refreshRequestHelper();
    }
}
