package de.talnolor.ui.planner.connection;

/**
 * Opens the connection results for the resolved request, on the UI thread.
 */
class OpenPlannerTask implements Runnable {
    final ConnectionRequestScreen planner;
    final boolean keepMapPosition;

    OpenPlannerTask(ConnectionRequestScreen planner, boolean keepMapPosition) {
        this.planner = planner;
        this.keepMapPosition = keepMapPosition;
    }

    @Override
    public void run() {
        planner.openPlanner(keepMapPosition);
    }
}
