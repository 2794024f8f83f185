/*
 * Starts a station board request for the fragment's location when the departures button is tapped.
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.stationboard.StationBoardRequest;

class RequestNowClickListener implements View.OnClickListener {
    final StationInfoFragment owner;

    RequestNowClickListener(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        boolean setTimeModeToNow = AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
        // With REQUEST_NOW_SETS_NOW_MODE true, which is the default, the request gets a null time.
        // Otherwise it gets a freshly constructed DateTime.
        DateTime time = setTimeModeToNow ? null : new DateTime();
        owner.talnolorContext.getApp().startRequest(new StationBoardRequest(owner.location, time, true), true);
    }
}
