package de.talnolor.ui.events;

import android.view.View;

/**
 * A tap on the dimmed background closes the filter.
 */
class BlackBgClickListener implements View.OnClickListener {
    final EventOverviewScreen overview;

    BlackBgClickListener(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View view) {
        overview.setFilterVisible(false);
    }
}
