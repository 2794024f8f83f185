/*
 * Restarts navigation on the details page with the stored enable flag once the current navigation
 * reports that it has stopped.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.navigation.NavigationCallback;

class RefreshCallback implements NavigationCallback {
    final boolean enable;
    final ConnectionDetailsPage page;

    RefreshCallback(ConnectionDetailsPage connectionDetailsPage, boolean enable) {
        this.page = connectionDetailsPage;
        this.enable = enable;
    }

    @Override
    public void onStop() {
        this.page.startNavigation(this.enable);
    }
}
