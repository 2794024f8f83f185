/*
 * Forwards every change of the name field to the editing screen's model as onNameChanged, with the
 * same four arguments; the before and after callbacks do nothing.
 */
package de.talnolor.ui.takemethere.screen;

import android.text.Editable;
import android.text.TextWatcher;

class NameInputWatcher implements TextWatcher {
    final TakeMeThereScreen screen;

    NameInputWatcher(TakeMeThereScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.model.onNameChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
