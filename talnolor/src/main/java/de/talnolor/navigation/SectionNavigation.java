/*
 * Provides a Navigation whose start reports failure and whose pause, resume and stop do nothing,
 * so a caller holding it sees a section that never begins.
 */
package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.data.ConSection;
import de.talnolor.data.DateTime;
import de.talnolor.navigation.api.Navigation;
import de.talnolor.navigation.api.NavigationEventListener;

/**
 * Stands in for a section navigation while the manager has no connection: it never starts.
 */
class SectionNavigation implements Navigation {
    final SimpleNavigationManager manager;

    SectionNavigation(SimpleNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean start(ConSection section, NavigationEventListener listener, @Nullable DateTime nextStopTime) {
        // Returning false tells the caller the section did not start; the section, listener and
        // nextStopTime are not used.
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }
}
