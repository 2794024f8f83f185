/*
 * Forwards a tap on a history item view to that item so it opens its rename dialog.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryItemView historyItem;

    HistoryItemClickListener(HistoryItemView historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public void onClick(View view) {
        // Any click, from whichever view, goes to the same item, so a single listener instance
        // serves one history item.
        historyItem.showRenameDialog();
    }
}
