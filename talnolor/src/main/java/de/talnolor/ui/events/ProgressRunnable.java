package de.talnolor.ui.events;

/**
 * Switches the empty row of the event list between progress and message.
 */
class ProgressRunnable implements Runnable {
    final EventListAdapter adapter;
    final boolean progress;

    ProgressRunnable(EventListAdapter adapter, boolean progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public void run() {
        adapter.emptyView.setProgressMode(progress);
    }
}
