/*
 * Opens the check-out minute picker on a ReminderScreen, labelled from the check-out minutes
 * array, with a CheckOutPickListener storing the choice.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class CheckOutClickListener implements View.OnClickListener {
    final ReminderScreen owner;

    CheckOutClickListener(ReminderScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showMinutePicker(R.array.haf_push_reminder_time_check_out_minutes, R.string.haf_push_reminder_check_out, new CheckOutPickListener(this));
    }
}
