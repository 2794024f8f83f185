package de.talnolor.main;

/**
 * Told when a dialog or task ends, with the code it was created with.
 */
public interface EventListener {
    void onEvent(int code);
}
