package de.talnolor.navigation.api;

/**
 * Events of a running navigation. Section navigations report DESTINATION_REACHED and ABORTED to
 * their manager; the manager reports the others to its listeners.
 */
public enum NavigationEvent {
    NAVIGATION_STARTED,
    NAVIGATION_PAUSED,
    NAVIGATION_RESUMED,
    NAVIGATION_STOPPED,
    NAVIGATION_FINISHED,
    CONNECTION_UPDATED,
    DESTINATION_REACHED,
    ABORTED
}
