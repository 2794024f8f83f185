/*
 * Click handler that starts voice input on its LocationSearchScreen by calling startVoiceInput.
 */
package de.talnolor.ui.lookup;

import android.view.View;

class VoiceClickListener implements View.OnClickListener {
    final LocationSearchScreen screen;

    VoiceClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.startVoiceInput();
    }
}
