package de.talnolor.app;

import android.content.Intent;

/**
 * Handles intents with one action in place of TalnolorBaseApp's own dispatch.
 */
public interface IntentHandler {
    void handle(Intent intent);
}
