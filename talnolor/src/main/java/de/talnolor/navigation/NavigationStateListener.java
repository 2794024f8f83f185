package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.app.AppConfig;
import de.talnolor.app.NavigationMode;
import de.talnolor.navigation.api.NavigationListener;

/**
 * This listener refreshes the current navigation when the navigation mode
 * is {@link NavigationMode#BACKGROUND}.
 */
final class NavigationStateListener implements NavigationListener {

    @Override
    public void onStateChanged() {
        // Only BACKGROUND mode refreshes; in every other mode state changes are ignored here.
        if (AppConfig.getInstance().getNavigationMode() == NavigationMode.BACKGROUND)
            NavigationHolder.instance.refresh();
    }

    /**
     * Section updates need no handling in this listener.
     */
    @Override
    public void onNavigationUpdate(@Nullable String sectionId) {

    }
}
