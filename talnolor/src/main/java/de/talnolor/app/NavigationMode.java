package de.talnolor.app;

/**
 * Whether a running navigation goes on in the background (config NAVIGATION_MODE).
 */
public enum NavigationMode {
    FOREGROUND, BACKGROUND
}
