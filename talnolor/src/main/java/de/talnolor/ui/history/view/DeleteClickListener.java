/*
 * Sends a click on the delete button to the history row's delete confirmation dialog.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final HistoryItemView historyItemView;

    DeleteClickListener(HistoryItemView historyItemView) {
        this.historyItemView = historyItemView;
    }

    @Override
    public void onClick(View view) {
        historyItemView.showDeleteDialog();
    }
}
