/*
 * Handles the cancel button of the rename dialog: it only cancels the dialog and leaves the item
 * view unchanged.
 */
package de.talnolor.ui.history.view;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
    final HistoryItemView itemView;

    RenameCancelListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
