/*
 * Opens the history item's context menu on a long press and reports the long press as handled.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class HistoryItemLongClickListener implements View.OnLongClickListener {
    final HistoryItemView historyItem;

    HistoryItemLongClickListener(HistoryItemView historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public boolean onLongClick(View view) {
        historyItem.showContextMenu();
        // Returning true tells Android the long click was consumed, so no ordinary click is also
        // delivered and the rename dialog does not open as well.
        return true;
    }
}
