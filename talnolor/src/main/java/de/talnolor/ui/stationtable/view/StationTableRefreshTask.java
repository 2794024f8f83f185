/*
 * Timer task that queues a refresh-flagged list update on the UI thread at each tick and, when an
 * interval is configured, starts a background reload once that interval has passed.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.utils.TimeProvider;

import java.util.TimerTask;

class StationTableRefreshTask extends TimerTask {
    final StationTableResultFragment owner;
    final long intervalMillis;

    StationTableRefreshTask(StationTableResultFragment owner, long intervalMillis) {
        this.owner = owner;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public synchronized void run() {
        owner.runOnUiThread(new RefreshTaskRunnable(this));

        // An interval of 0 turns reloads off; with interval 60000 and last refresh 100000, a
        // reload starts once the time reaches 160000.
        if (intervalMillis > 0 && owner.lastRefreshTime + intervalMillis <= TimeProvider.getInstance().currentTimeMillis()) {
            owner.requestRefreshIfIdle();
        }
    }
}
