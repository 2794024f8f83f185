package de.talnolor.data;

/**
 * Marks data that can be handed over between screens.
 */
public interface IntentHandler {
}
