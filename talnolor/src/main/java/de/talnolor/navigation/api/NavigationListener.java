package de.talnolor.navigation.api;

import android.support.annotation.Nullable;

/**
 * Is told when the state (section, stop, running) of a navigation changes.
 */
public interface NavigationListener {
    void onStateChanged();

    void onNavigationUpdate(@Nullable String sectionId);
}
