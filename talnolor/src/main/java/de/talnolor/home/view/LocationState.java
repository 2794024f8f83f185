package de.talnolor.home.view;

/**
 * Outcome of a position request of the home screen.
 */
public enum LocationState {
    ERROR,
    TIMEOUT,
    FOUND
}
