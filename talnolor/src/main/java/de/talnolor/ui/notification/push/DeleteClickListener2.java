/*
 * Delete handler for a ReminderScreen: removes the reminder through the repository, then navigates
 * back to the parent screen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final ReminderScreen owner;

    DeleteClickListener2(ReminderScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.deleteReminder();
        this.owner.goBack();
    }
}
