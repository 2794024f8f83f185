/*
 * Button click handler that calls TimePickerScreen.finish with a flag fixed at construction: true
 * for the now button, false for OK.
 */
package de.talnolor.ui.lookup;

import android.view.View;

class TimePickedListener implements View.OnClickListener {
    final TimePickerScreen screen;
    final boolean now;

    TimePickedListener(TimePickerScreen screen, boolean now) {
        this.screen = screen;
        this.now = now;
    }

    @Override
    public void onClick(View v) {
        screen.finish(now);
    }
}
