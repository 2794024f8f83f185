/*
 * Runnable that refreshes the planner's alternate search handler when one exists; otherwise it
 * does nothing.
 */
package de.talnolor.ui.planner.connection;

class ReloadRunnable implements Runnable {
    final ConnectionRequestScreen planner;

    ReloadRunnable(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        if (planner.searchHandlerAlt != null) {
            planner.searchHandlerAlt.refresh();
        }
    }
}
