package de.talnolor.ui.stationtable.adapter;

/**
 * Refreshes the rows of a station table once more after a delay, e.g. after an expand animation.
 */
class DelayedNotifyRunnable implements Runnable {

    final StationTableAdapter adapter;

    DelayedNotifyRunnable(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Only when no plain refresh has run in between, which clears the flag.
        if (adapter.expandState.delayed) {
            adapter.notifyDataSetChanged();
        }
    }
}
