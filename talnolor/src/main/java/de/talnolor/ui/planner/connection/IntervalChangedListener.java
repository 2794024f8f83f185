package de.talnolor.ui.planner.connection;

/**
 * Runs when the interval subscription was changed: the push buttons show the new state.
 */
class IntervalChangedListener implements Runnable {
    final ConnectionOverviewScreen parent;

    IntervalChangedListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.scheduleRefresh();
    }
}
