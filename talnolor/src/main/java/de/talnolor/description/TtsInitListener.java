package de.talnolor.description;

import android.speech.tts.TextToSpeech;

/**
 * The listener holding its own reference to the TextToSpeech instance,
 * so that it can be shut down if the manager no longer references an engine.
 */
class TtsInitListener
        implements TextToSpeech.OnInitListener {

    final VoiceOutputManager owner;
    TextToSpeech tts;

    TtsInitListener(VoiceOutputManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int status) {
        // If the manager holds no engine, this one is shut down and ready is never set.
        if (owner.tts == null) {
            // the manager dropped its engine, release this one
            if (tts != null) {
                tts.shutdown();
            }
        }
        else if (status == TextToSpeech.SUCCESS) {
            // Ready and the completion listener are set before speakNext, so queued entries start
            // and each completion moves on to the next one.
            owner.ready = true;
            owner.tts.setOnUtteranceCompletedListener(
                    owner);
            owner.speakNext();
        }
    }

    public void setTts(TextToSpeech tts) {
        this.tts = tts;
    }
}
