/*
 * Makes the timer task's owner fragment post a refresh-flagged update, run via the UI thread.
 */
package de.talnolor.ui.stationtable.view;

class RefreshTaskRunnable implements Runnable {
    final StationTableRefreshTask task;

    RefreshTaskRunnable(StationTableRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.postUpdate(true);
    }
}
