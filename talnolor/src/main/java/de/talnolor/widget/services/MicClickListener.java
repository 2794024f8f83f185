package de.talnolor.widget.services;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Starts the speech recognizer; its result comes back to the activity under request code 96.
 */
class MicClickListener implements View.OnClickListener {
    final OneFieldSearchWidgetActivity activity;

    MicClickListener(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        activity.startActivityForResult(intent, 96);
    }
}
