package de.talnolor.app;

/**
 * Which input changes start a search by themselves.
 */
public enum AutoRequestMode {
    ANY_INPUT, LOCATION_INPUT, MANUAL_ONLY
}
