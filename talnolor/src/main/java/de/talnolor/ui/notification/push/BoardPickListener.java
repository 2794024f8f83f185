/*
 * Stores the boarding reminder time picked in the dialog on the ReminderScreen, then refreshes the
 * summaries and the save button state.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.android.R;

class BoardPickListener implements DialogInterface.OnClickListener {
    final BoardClickListener owner;

    BoardPickListener(BoardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row index reads the same resource array that produced the labels, so the picked row
        // maps to the value at that position.
        this.owner.owner.setBoardMinutes(this.owner.owner.getContext().getResources().getIntArray(R.array.haf_push_reminder_time_board_minutes)[which]);
        this.owner.owner.refreshSummaries();
    }
}
