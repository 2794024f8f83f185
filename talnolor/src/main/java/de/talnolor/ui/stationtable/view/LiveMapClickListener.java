package de.talnolor.ui.stationtable.view;

import android.view.View;

/**
 * Shows the live map of the station, or hides it when it is shown.
 */
class LiveMapClickListener implements View.OnClickListener {
    final StationTableResultFragment owner;

    LiveMapClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mapShown) {
            owner.hideLiveMap();
        } else {
            owner.showLiveMap();
        }
    }
}
