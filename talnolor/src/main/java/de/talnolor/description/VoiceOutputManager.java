package de.talnolor.description;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;

import java.util.PriorityQueue;

/**
 * The Class VoiceOutputManager simplifies usage of
 * Android's Text-To-Speech engine.
 * <p/>
 * Queued entries are spoken one after another; the current speech
 * can be stopped and the queue cleared.
 * <p/>
 * This class must be released properly to avoid resource leaks.
 * <p/>
 * Implementation note: This class operates on an Android context.
 * The context is replaced in every call to {@link VoiceOutputManager#getInstance(AppEnvironment)}.
 * Using a presumably invalid context after the corresponding UI
 * component has been released may lead to strange results.
 * If possible, please assure calling getInstance for
 * each new activity.
 */
public class VoiceOutputManager
        implements TextToSpeech.OnUtteranceCompletedListener {

    /**
     * The request code is the class-name hash masked to its low 8 bits, so it lies in 0..255.
     */
    static final int requestCode =
            "VoiceOutputManager".hashCode() & 0xFF;
    private static VoiceOutputManager instance;
    boolean ready = false;
    AppEnvironment host;
    TextToSpeech tts;
    private PriorityQueue<Copyright> queue;
    private boolean speaking = false;
    private Copyright current;
    private boolean released = false;
    private boolean stopPending = false;

    private VoiceOutputManager(AppEnvironment host) {
        this.host = host;
        queue = new PriorityQueue<Copyright>();
        this.checkTtsData();
    }

    public static VoiceOutputManager getInstance(AppEnvironment host) {
        if (instance == null) {
            instance = new VoiceOutputManager(host);
        }
        else {
            instance.host = host;
        }
        return instance;
    }

    /**
     * With awaitEnd and a non-empty queue, this only sets stopPending, and speakNext finishes the
     * release once the queue drains. Otherwise speech stops, the instance is marked released, the
     * singleton is cleared and the engine is shut down, so the next getInstance builds a new
     * manager.
     */
    public void release(boolean awaitEnd) {
        if (awaitEnd && !queue.isEmpty()) {
            stopPending = true;
        }
        else {
            stopSpeaking();
            if (instance != null) {
                instance.released = true;
            }
            instance = null;
            if (tts != null) {
                tts.shutdown();
                tts = null;
            }
            ready = false;
        }
    }

    public boolean isReleased() {
        return released;
    }

    public void checkTtsData() {

        TtsCheckListener ttsCheck = new TtsCheckListener(this);

        // The listener is registered before the check starts so it can receive the result. If no
        // check activity exists, no engine is created and ready stays false.
        host.getApp().addActivityResultListener(ttsCheck);

        Intent checkIntent = new Intent();
        checkIntent
                .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

        try {
            host.getApp().startActivityForResult(checkIntent, requestCode);
        }
        catch (ActivityNotFoundException e) {
            // no activity available to check the TTS data
        }
    }

    final void installTtsData() {
        Intent installIntent = new Intent();
        installIntent.setAction(
                TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        try {
            host.getApp().startActivity(installIntent);
        }
        catch (ActivityNotFoundException e) {
            // no activity available to install TTS data
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        if (current != null) {
            current.setDone(true);
        }
        speakNext();
    }

    /**
     * Queue a text; it is spoken once the entries before it are done.
     *
     * @param expiryTime time in ms after which the text is no longer spoken, -1 for none
     */
    public void speak(String text, long expiryTime) {
        queue.add(new Copyright(text, expiryTime));
        if (!speaking) {
            speakNext();
        }
    }

    /**
     * Speak the next entry on the queue.
     */
    final void speakNext() {
        // A deferred release runs as soon as the queue is empty.
        if (stopPending && queue.isEmpty()) {
            stopPending = false;
            release(false);
        }
        else if (queue.isEmpty() || !ready) {
            speaking = false;
        }
        else {
            speaking = true;
            Copyright next = queue.poll();

            // check if validity period has expired
            DateTime time = new DateTime();

            // An entry is skipped if its expiry time (-1 means none) has passed, or if it was
            // created more than 20 * 1000 ms ago. The recursion then moves on to the next entry.
            if ((next.getExpiryTime() != -1
                    && next.getExpiryTime() < time.getMillis())
                    || time.getMillis() - next.getCreationTime() > 20 * 1000) {

                speakNext();

            }
            else {
                current = next;
                if (tts != null) {
                    speak(next.getText());
                }
            }
        }

    }

    private void speak(String text) {
        // QUEUE_FLUSH drops anything the engine is still saying; order is kept by this manager's
        // own queue.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH,
                new UtteranceCallback(this));

    }

    /**
     * Immediately stop any ongoing speaking and
     * clear the queue of entries waiting
     * for their turn.
     */
    public void stopSpeaking() {
        queue.clear();
        if (tts != null) {
            // A 500 ms silence with QUEUE_FLUSH cuts off the current utterance.
            tts.playSilence(500, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

}
