package de.talnolor.ui.events;

import android.view.View;

/**
 * Forwards the map button click to openMap, which opens the full map.
 */
class MapButtonListener implements View.OnClickListener {
    final EventDetailsScreen screen;

    MapButtonListener(EventDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.openMap();
    }
}
