package de.talnolor.app;

/**
 * Where the take-me-there bar sits on the connection request screen.
 */
public enum TakeMeThereBarPosition {
    ABOVE, BELOW
}
