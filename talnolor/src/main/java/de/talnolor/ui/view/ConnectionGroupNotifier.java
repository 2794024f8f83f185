/*
 * Runnable that updateGroup posts to the main looper, so that notifyDataSetChanged runs on the UI
 * thread.
 */
package de.talnolor.ui.view;

class ConnectionGroupNotifier implements Runnable {
    final ConnectionGroupToggleAdapter adapter;

    ConnectionGroupNotifier(ConnectionGroupToggleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
