/*
 * Recomputes a history item's rects once a confirmation dialog is answered positively.
 */
package de.talnolor.ui.history.view;

import de.talnolor.main.ConfirmCallback;

class HistoryItemVisibilityListener implements ConfirmCallback {
    final HistoryItemView historyItem;

    HistoryItemVisibilityListener(HistoryItemView historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public void onConfirm(boolean confirmed, int identifier) {
        // A declined confirmation leaves the rects alone, and the identifier is not consulted.
        if (confirmed) {
            historyItem.updateRects();
        }
    }
}
