/*
 * Only afterTextChanged acts, once per edit with the full current text. While the screen's
 * filterEnabled is false, edits leave the suggestions as they are.
 */
package de.talnolor.ui.lookup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the suggestions by the typed text, unless filtering is switched off.
 */
class FilterTextWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    FilterTextWatcher(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (screen.filterEnabled) {
            screen.stationAdapter.getFilter().filter(s.toString());
        }
    }
}
