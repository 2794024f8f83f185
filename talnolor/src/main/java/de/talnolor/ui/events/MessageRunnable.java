package de.talnolor.ui.events;

/**
 * Sets the message of the empty row of the event list.
 */
class MessageRunnable implements Runnable {
    final EventListAdapter adapter;
    final String message;

    MessageRunnable(EventListAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        adapter.emptyView.setText(message);
    }
}
