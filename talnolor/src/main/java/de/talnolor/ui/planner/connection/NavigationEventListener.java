/*
 * Keeps the navigate and push quick-action buttons on the details page in step with navigation
 * events.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.events.NavigationListener;

class NavigationEventListener implements NavigationListener {
    final ConnectionDetailsPage planner;

    NavigationEventListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public boolean onNavigationEvent(final NavigationEvent event) {
        // Only start, update and stop refresh the two buttons, from canSetPush and
        // hasPushNotification; every event, handled or not, returns true.
        switch (event) {
            case NAVIGATION_STARTED:
            case CONNECTION_UPDATED:
            case NAVIGATION_STOPPED:
                planner.quickActions.setNavigateButtonState(planner.canSetPush());
                planner.quickActions.setPushButtonState(planner.hasPushNotification());
                break;
        }
        return true;
    }

    @Override
    public void onProgress(int drawn, int calculated) {
    }
}
