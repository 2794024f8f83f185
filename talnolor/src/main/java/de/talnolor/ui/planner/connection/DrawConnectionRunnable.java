/*
 * Uses the page's mapLayer field as state shared between runs: each run removes the overlay stored
 * there, adds a new one and focuses the map on it.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Connection2;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Draws the connection on the map, replacing the one drawn before.
 */
class DrawConnectionRunnable implements Runnable {
    final ConnectionDetailsPage page;
    final BasicMapScreen screen;
    final Connection2 connection;

    DrawConnectionRunnable(final ConnectionDetailsPage page, final BasicMapScreen screen, final Connection2 connection) {
        this.page = page;
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (page.mapLayer != null) {
            screen.removeOverlay(page.mapLayer);
        }
        // Kept on the page so that a later run for this page removes this overlay.
        page.mapLayer = screen.addConnectionOverlay(connection);
        screen.focusOverlay(page.mapLayer);
    }
}
