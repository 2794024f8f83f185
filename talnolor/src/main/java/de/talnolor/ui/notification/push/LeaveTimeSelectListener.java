package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.android.R;

/**
 * Stores the picked leave time on the screen that opened the picker.
 */
class LeaveTimeSelectListener implements DialogInterface.OnClickListener {
    final LeaveTimeClickListener parentListener;

    LeaveTimeSelectListener(LeaveTimeClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The row index maps into the array the picker listed, so the minutes match the row the
        // user tapped.
        this.parentListener.screen.setLeaveMinutes(this.parentListener.screen.getContext().getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which]);
        // Refreshes after storing, so the summary shows the new value.
        this.parentListener.screen.refreshSummaries();
    }
}
