/*
 * Opens the reminder screen's minute picker over the leave-minutes array and the leave title, with
 * LeaveTimeSelectListener applying the chosen row.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class LeaveTimeClickListener implements View.OnClickListener {
    final ReminderScreen screen;

    LeaveTimeClickListener(ReminderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        this.screen.showMinutePicker(R.array.haf_push_reminder_time_leave_minutes, R.string.haf_push_reminder_leave, new LeaveTimeSelectListener(this));
    }
}
