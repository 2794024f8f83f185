package de.talnolor.navigation.events;

import de.talnolor.navigation.api.NavigationEvent;

/**
 * Gets the events a navigation manager dispatches.
 */
public interface NavigationListener {
    /**
     * @return whether the event was handled
     */
    boolean onNavigationEvent(NavigationEvent event);

    void onProgress(int drawn, int calculated);
}
