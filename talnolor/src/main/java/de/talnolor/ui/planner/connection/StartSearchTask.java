/*
 * Runs on the UI thread to show the current result of the overview request. A result list becomes
 * the screen's list and feeds the adapter; it is then sorted and passed to the hints, and the note
 * text is hidden. The scroll direction then sets a matrix flag. The buttons, offline text and
 * matrix are updated in every case.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionInfo;

/**
 * Shows the current result of the request: fills the list and the matrix and updates the buttons
 * and hints. After scrolling, the matrix keeps its direction.
 */
class StartSearchTask implements Runnable {
    final ConnectionOverviewScreen parent;
    final boolean fromMap;
    final ConnectionInfo searchDirection;

    StartSearchTask(final ConnectionOverviewScreen parent, final boolean fromMap, final ConnectionInfo searchDirection) {
        this.parent = parent;
        this.fromMap = fromMap;
        this.searchDirection = searchDirection;
    }

    @Override
    public void run() {
        // Both a missing request and a request without a result give null. The list steps are then
        // skipped, but the buttons are still updated with false.
        ConnectionList list = parent.connectionRequest != null ? parent.connectionRequest.getResult() : null;
        if (list != null) {
            parent.connectionList = list;
            parent.connectionAdapter.setData(list);
            parent.applySortOptions();
            parent.connectionAdapter.updateItems();
            if (parent.sotHintController != null) {
                parent.sotHintController.setConnectionList(list);
            }
            if (parent.noteTextView != null) {
                parent.noteTextView.setVisibility(View.GONE);
            }
            parent.showNoConnectionHint();
        }
        // Only the two scroll actions set a flag, and this task never clears either flag.
        if (searchDirection == ConnectionInfo.SCROLL_DOWN) {
            parent.matrixScrollingLater = true;
        } else if (searchDirection == ConnectionInfo.SCROLL_UP) {
            parent.matrixScrollingEarlier = true;
        }
        parent.updateScrollButtons(list != null, parent.firstButton, parent.lastButton);
        parent.updateButtonVisibility();
        parent.updateOfflineText();
        parent.onMatrixLoaded();
    }
}
