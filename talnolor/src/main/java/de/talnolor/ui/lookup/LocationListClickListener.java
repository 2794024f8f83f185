package de.talnolor.ui.lookup;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the position of a tapped row to the screen's pick, which ignores positions outside its
 * locations and hands the chosen one on.
 */
class LocationListClickListener implements AdapterView.OnItemClickListener {
    final LocationListScreen screen;

    LocationListClickListener(LocationListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        screen.pick(position);
    }
}
