package de.talnolor.ui.lookup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for the input, once it can take focus.
 */
class IntentHandler implements Runnable {
    final LocationSearchScreen screen;

    IntentHandler(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) screen.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(screen.inputEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
