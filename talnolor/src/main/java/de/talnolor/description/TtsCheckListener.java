package de.talnolor.description;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import de.talnolor.android.ActivityResultListener;

/**
 * A listener for the activity forwarding the result of
 * the TTS data check request.
 * <p/>
 * If the voice data check passed, initiate
 * connecting to the TTS engine.
 * If not, start the installation of new TTS data.
 */
class TtsCheckListener implements ActivityResultListener {

    final VoiceOutputManager owner;

    TtsCheckListener(VoiceOutputManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Results of other requests delivered to the same activity are ignored.
        if (requestCode == VoiceOutputManager.requestCode) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The previous engine is shut down before a new one replaces it.
                if (owner.tts != null) {
                    owner.tts.shutdown();
                }
                // set engine
                TtsInitListener ttsListener = new TtsInitListener(owner);
                owner.tts = new TextToSpeech(owner.host.getContext(), ttsListener);
                // The listener keeps its own engine reference so onInit can shut this engine down
                // when the manager holds none.
                ttsListener.setTts(owner.tts);
            }
            else {
                // Any result other than a pass starts installation of the voice data.
                owner.installTtsData();
            }
        }

    }

}
