/*
 * Runnable that makes the item view belonging to a refresh timer task refresh its download
 * information.
 */
package de.talnolor.ui.history.view;

class HistoryItemRefreshTask implements Runnable {
    final RefreshTimerTask owner;

    HistoryItemRefreshTask(RefreshTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The view is looked up through the owner each time the task runs, not captured when the
        // task is built.
        owner.itemView.updateDownloadInfo();
    }
}
