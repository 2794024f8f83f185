package de.talnolor.navigation.api;

/**
 * Receives what a section navigation reports: its events and the index of the stop reached.
 */
public interface NavigationEventListener {
    void onEvent(NavigationEvent event);

    void onStopChanged(int stopIndex);
}
