/*
 * Opens the tapped row: the list position is passed unchanged to the journeys screen's open
 * method.
 */
package de.talnolor.ui.lookup;

import android.view.View;
import android.widget.AdapterView;

class JourneyClickListener implements AdapterView.OnItemClickListener {
    final JourneysScreen screen;

    JourneyClickListener(JourneysScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        screen.open(position);
    }
}
