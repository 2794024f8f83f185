/*
 * Opens the boarding minute picker on a ReminderScreen, labelled from the board minutes array,
 * with a BoardPickListener that stores the chosen value.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class BoardClickListener implements View.OnClickListener {
    final ReminderScreen owner;

    BoardClickListener(ReminderScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showMinutePicker(R.array.haf_push_reminder_time_board_minutes, R.string.haf_push_reminder_board, new BoardPickListener(this));
    }
}
