/*
 * Passes the edit field's text to IconTextEditScreen after each change; the other two callbacks
 * are empty, so the screen sees only the finished text, once per edit.
 */
package de.talnolor.ui.takemethere.screen;

import android.text.Editable;
import android.text.TextWatcher;

class IconTextWatcher implements TextWatcher {
    final IconTextEditScreen screen;

    IconTextWatcher(IconTextEditScreen screen) {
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
        screen.onTextChanged(s);
    }
}
