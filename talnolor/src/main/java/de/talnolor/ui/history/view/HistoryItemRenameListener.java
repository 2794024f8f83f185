/*
 * Confirms the rename dialog by writing the text field's content into the history item's name.
 */
package de.talnolor.ui.history.view;

import android.content.DialogInterface;

import de.talnolor.framework.ClearableEditText;

class HistoryItemRenameListener implements DialogInterface.OnClickListener {
    final HistoryItemView historyItem;
    final ClearableEditText textField;

    HistoryItemRenameListener(HistoryItemView historyItem, ClearableEditText textField) {
        this.historyItem = historyItem;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String text = textField.getText();
        // A null or empty entry sets the name to null rather than to an empty string. For example,
        // clearing the field and confirming stores null.
        historyItem.historyItem.setName(text == null || text.isEmpty() ? null : text);
    }
}
