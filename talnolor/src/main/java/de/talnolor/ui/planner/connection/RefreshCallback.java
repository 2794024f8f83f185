package de.talnolor.ui.planner.connection;

import de.talnolor.navigation.NavigationListener;

/**
 * Passes the stored flag to startNavigation once navigation reports a stop.
 */
class RefreshCallback implements NavigationListener {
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
