package de.talnolor.ui.lookup;

import android.view.View;

/**
 * Empties the input; the list shows the suggestions for an empty query again.
 */
class ClearClickListener implements View.OnClickListener {
    final LocationSearchScreen screen;

    ClearClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.inputEdit.setText("");
        screen.stationAdapter.getFilter().filter("");
    }
}
