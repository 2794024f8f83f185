/*
 * Runnable that marks the toggle view of the stored selected group as selected and every other
 * bound view as unselected.
 */
package de.talnolor.ui.view;

class ConnectionGroupSelectionUpdater implements Runnable {
    final ConnectionGroupToggleAdapter adapter;

    ConnectionGroupSelectionUpdater(ConnectionGroupToggleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Locks the same monitor as the synchronized adapter methods, so toggleViews is not
        // modified during the loop.
        synchronized (adapter) {
            for (String id : adapter.toggleViews.keySet()) {
                adapter.toggleViews.get(id).setSelected(id.equals(adapter.selectionManager.getSelectedGroupId()));
            }
        }
    }
}
