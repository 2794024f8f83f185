package de.talnolor.app;

import android.os.Bundle;

/**
 * A module added to the app activity. It is initialised with the current stack tag and gets the
 * app's string pairs (stack changes: old and new tag) through onPair.
 */
public interface ModuleListener extends StringPairListener {
    void init(Bundle state, String stackTag);
}
