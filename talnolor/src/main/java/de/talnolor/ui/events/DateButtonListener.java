/*
 * Click handler for the date button on the event overview; each click hands control to the
 * overview's actions object, which picks a new date.
 */
package de.talnolor.ui.events;

import android.view.View;

class DateButtonListener implements View.OnClickListener {
    final EventOverviewScreen overview;

    DateButtonListener(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View view) {
        overview.actions.pickDate();
    }
}
