/*
 * Keeps the request's include flag in step with the radio group: it is true only when the include
 * button is checked, and false for any other id.
 */
package de.talnolor.ui.lookup;

import android.widget.RadioGroup;

import de.talnolor.android.R;

class LineFilterCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LineFilterScreen screen;

    LineFilterCheckListener(LineFilterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        screen.connection.setJourneyFilterLinesInclude(id == R.id.line_filter_include);
    }
}
