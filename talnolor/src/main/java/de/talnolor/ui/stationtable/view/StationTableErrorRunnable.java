package de.talnolor.ui.stationtable.view;

import android.widget.Toast;

import de.talnolor.utils.ViewUtils;

/**
 * Shows a failed load on the UI thread. Either way, refreshPending is cleared.
 */
class StationTableErrorRunnable implements Runnable {
    final StationTableResultFragment owner;
    final CharSequence message;

    StationTableErrorRunnable(StationTableResultFragment owner, CharSequence message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public synchronized void run() {
        // Failures of background refreshes are not shown, and the current list stays.
        if (owner.refreshPending) {
            // RefreshTask failed, we might ignore it
            String errMsg = "Error refreshing station table: " + message;
            owner.refreshPending = false; // release anyway
        } else {
            // regular method failed, we need to display an error message
            owner.refreshPending = false; // release anyway
            owner.errorMessage = message;
            owner.updateEmptyText();

            // if there still is some data displayed, only pop up an error message
            // otherwise pop up an error message and display it in the list
            ViewUtils.setVisible(owner.emptyText, owner.tableData == null);
            ViewUtils.setVisible(owner.stationList, owner.tableData != null);

            // A toast appears only when older data remains in the list.
            if (owner.tableData != null) {
                Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
