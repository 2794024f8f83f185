/*
 * Stores the change reminder time picked in the dialog on the ReminderScreen, then refreshes the
 * summaries so the save button state follows.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.android.R;

class ChangePickListener implements DialogInterface.OnClickListener {
    final ChangeClickListener owner;

    ChangePickListener(ChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row index reads the same resource array that produced the labels, so the positions
        // line up.
        this.owner.owner.setChangeMinutes(this.owner.owner.getContext().getResources().getIntArray(R.array.haf_push_reminder_time_change_minutes)[which]);
        this.owner.owner.refreshSummaries();
    }
}
