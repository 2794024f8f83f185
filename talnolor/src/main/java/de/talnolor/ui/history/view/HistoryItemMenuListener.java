/*
 * Hands popup-menu selections for a history item to the item itself. The item's own result is
 * returned unchanged, so the item alone decides whether a selection counts as handled.
 */
package de.talnolor.ui.history.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class HistoryItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    final HistoryItemView historyItem;

    HistoryItemMenuListener(HistoryItemView historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return historyItem.onMenuItemSelected(item);
    }
}
