package de.talnolor.navigation.api;

import android.support.annotation.Nullable;

import de.talnolor.data.ConSection;
import de.talnolor.data.DateTime;

/**
 * Guides through one section of a connection.
 */
public interface Navigation {
    /**
     * @param section      the section to guide through
     * @param listener     gets the events and stop changes of the section
     * @param nextStopTime departure of the following section, null for the last one
     * @return whether the navigation started
     */
    boolean start(ConSection section, NavigationEventListener listener, @Nullable DateTime nextStopTime);

    void pause();

    void resume();

    void stop();
}
