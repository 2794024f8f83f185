package de.talnolor.ui.planner.connection;

import java.util.TimerTask;

/**
 * Every 10 s while shown: refreshes the time-dependent views.
 */
class RefreshTimerTask extends TimerTask {
    final ConnectionOverviewScreen parent;

    RefreshTimerTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.scheduleRefresh();
    }
}
