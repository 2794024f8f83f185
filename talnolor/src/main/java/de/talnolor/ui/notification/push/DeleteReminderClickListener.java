/*
 * OK handler of the dialog from ConfirmDeleteReminderRunnable. It reaches the fragment's
 * subscription list through its parent and deletes the PushSubscription held there.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class DeleteReminderClickListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteReminderRunnable parentRunnable;

    DeleteReminderClickListener(ConfirmDeleteReminderRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.parentRunnable.fragment.subscriptions.deleteReminder(this.parentRunnable.reminder);
    }
}
