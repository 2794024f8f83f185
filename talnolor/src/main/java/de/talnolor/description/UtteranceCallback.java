package de.talnolor.description;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

/**
 * Speech parameters that carry an utterance id, so the engine reports the end of each
 * utterance to the manager's completion listener.
 */
class UtteranceCallback extends HashMap<String, String> {
    final VoiceOutputManager owner;

    UtteranceCallback(VoiceOutputManager owner) {
        this.owner = owner;
        put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(System.identityHashCode(owner)));
    }
}
