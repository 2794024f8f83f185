/*
 * Timer task that calls the planner's finishLoading with true each time its timer runs it, on the
 * timer's own background thread.
 */
package de.talnolor.ui.planner.connection;

import java.util.TimerTask;

class AutoRefreshTask extends TimerTask {
    final ConnectionRequestScreen planner;

    AutoRefreshTask(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        planner.finishLoading(true);
    }
}
