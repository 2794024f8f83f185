/*
 * Runs after every edit of the input. Either button may be absent and is then skipped. For
 * example, typing "a" shows the clear button and hides the voice button; clearing the text hides
 * the clear button and shows the voice button only if a speech recognizer exists.
 */
package de.talnolor.ui.lookup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while there is text, and the voice button while there is none.
 */
class InputTextWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    InputTextWatcher(LocationSearchScreen screen) {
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
        boolean empty = s.length() == 0;
        if (screen.clearButton != null) {
            screen.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (screen.voiceButton != null) {
            screen.voiceButton.setVisibility(empty && screen.hasSpeechRecognizer() ? View.VISIBLE : View.GONE);
        }
    }
}
