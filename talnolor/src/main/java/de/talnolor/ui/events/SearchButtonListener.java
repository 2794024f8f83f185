package de.talnolor.ui.events;

import android.view.View;

/**
 * Forwards the search button click to planTrip, which opens trip planning.
 */
class SearchButtonListener implements View.OnClickListener{
    final EventDetailsScreen screen;

    SearchButtonListener(EventDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.planTrip();
    }
}
