package de.talnolor.ui.planner.connection;

import de.talnolor.utils.ViewUtils;

/**
 * Enables the now button only if the request has a request time set.
 */
class DatabaseRefresher implements Runnable {
    /**
     * Shared screen whose now button and request time are read on each run.
     */
    final ConnectionRequestScreen planner;

    DatabaseRefresher(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        ViewUtils.setEnabled(planner.nowButton, planner.connection.getRequestTime() != null);
    }
}
