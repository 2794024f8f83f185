/*
 * Runnable that refreshes the planner's search handler when one exists; without a search handler
 * it does nothing.
 */
package de.talnolor.ui.planner.connection;

class InputHideRunnable implements Runnable {
    final ConnectionRequestScreen planner;

    InputHideRunnable(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        if (planner.searchHandler != null) {
            planner.searchHandler.refresh();
        }
    }
}
