package de.talnolor.ui.lookup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches filtering on again once the pending query is in the input, and then removes itself.
 */
class PendingInputWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    PendingInputWatcher(LocationSearchScreen screen) {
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
        screen.filterEnabled = true;
        screen.inputEdit.removeTextChangedListener(this);
    }
}
