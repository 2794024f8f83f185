package de.talnolor.ui.planner.connection;

/**
 * Runs when the commuter interval was saved: the push buttons show the new state.
 */
class CommuterIntervalListener implements Runnable {
    final ConnectionOverviewScreen parent;

    CommuterIntervalListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.scheduleRefresh();
    }
}
