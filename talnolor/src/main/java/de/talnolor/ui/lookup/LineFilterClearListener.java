/*
 * Empties the filter text field; the request keeps its lines until the menu command writes the
 * field back.
 */
package de.talnolor.ui.lookup;

import android.view.View;

class LineFilterClearListener implements View.OnClickListener {
    final LineFilterScreen screen;

    LineFilterClearListener(LineFilterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.filterInput.setText(null);
    }
}
