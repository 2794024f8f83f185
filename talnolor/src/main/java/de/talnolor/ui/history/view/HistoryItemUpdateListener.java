/*
 * Recomputes a history item's rects after a swipe gesture.
 */
package de.talnolor.ui.history.view;

import de.talnolor.ui.view.OnSwipeListener;

class HistoryItemUpdateListener implements OnSwipeListener {
    final HistoryItemView historyItem;

    HistoryItemUpdateListener(HistoryItemView historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public void onSwipe() {
        historyItem.updateRects();
    }
}
