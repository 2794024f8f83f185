/*
 * Activity result handler for speech recognition that writes the first recognized phrase into the
 * search screen's input field.
 */
package de.talnolor.ui.lookup;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import de.talnolor.android.ActivityResultListener;

import java.util.ArrayList;

/**
 * Puts the best match of the speech recognition into the input.
 */
class VoiceResultListener implements ActivityResultListener {
    final LocationSearchScreen screen;

    VoiceResultListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 9022 that came back OK with data is used; any other
        // result is ignored.
        if (requestCode != 9022 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (matches != null && !matches.isEmpty()) {
            screen.inputEdit.setText(matches.get(0));
            // Moves the cursor to the end of the inserted text.
            screen.inputEdit.setSelection(screen.inputEdit.getText().length());
        }
    }
}
