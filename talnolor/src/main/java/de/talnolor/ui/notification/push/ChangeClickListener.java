/*
 * Opens the change minute picker on a ReminderScreen, labelled from the change minutes array, with
 * a ChangePickListener that stores the chosen value.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class ChangeClickListener implements View.OnClickListener {
    final ReminderScreen owner;

    ChangeClickListener(ReminderScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showMinutePicker(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, new ChangePickListener(this));
    }
}
