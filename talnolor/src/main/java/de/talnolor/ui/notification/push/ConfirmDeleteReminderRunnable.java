/*
 * Shows an OK/Cancel confirmation dialog in the fragment's context. OK passes this runnable to
 * DeleteReminderClickListener, which reads its fragment and reminder fields to delete that
 * reminder, and Cancel has no listener, so it just closes the dialog.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;

import de.talnolor.notification.model.PushSubscription;

class ConfirmDeleteReminderRunnable implements Runnable {
    final SubscriptionsFragment fragment;
    final String title;
    final PushSubscription reminder;

    ConfirmDeleteReminderRunnable(SubscriptionsFragment fragment, String title, PushSubscription reminder) {
        this.fragment = fragment;
        this.title = title;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setTitle(this.title).setPositiveButton(android.R.string.ok, new DeleteReminderClickListener(this)).setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
