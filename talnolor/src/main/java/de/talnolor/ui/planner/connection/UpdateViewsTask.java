/*
 * Refreshes the push buttons, offline text and button visibility, then redraws the list rows.
 */
package de.talnolor.ui.planner.connection;

/**
 * Brings the views in line with the current list and settings.
 */
class UpdateViewsTask implements Runnable {
    final ConnectionOverviewScreen parent;

    UpdateViewsTask(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // A null root view ends the task before any view is touched.
        if (parent.rootView == null) {
            return;
        }
        parent.updatePushButtons();
        parent.updateOfflineText();
        parent.updateButtonVisibility();
        if (parent.connectionAdapter != null) {
            parent.connectionAdapter.notifyDataSetChanged();
        }
    }
}
