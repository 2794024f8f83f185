/*
 * Passes a choice from the push options dialog on to the details page. The dialog entries match
 * the string resource IDs in items, so the clicked index is mapped back to its ID, and each known
 * ID starts one page action.
 */
package de.talnolor.ui.planner.connection;

import android.content.DialogInterface;

import de.talnolor.android.R;

import java.util.Vector;

class PushDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * String resource IDs in the same order as the dialog entries; elementAt throws when the index
     * is out of range.
     */
    final Vector<Integer> items;
    final ConnectionDetailsPage planner;

    PushDialogClickListener(ConnectionDetailsPage connectionDetailsPage, Vector<Integer> vector) {
        this.planner = connectionDetailsPage;
        this.items = vector;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // IDs without a branch do nothing.
        int textId = this.items.elementAt(which);
        if (textId == R.string.haf_pushdialog_delete_connection_alert) {
            planner.deleteSubscriptionWithProgress();
        } else if (textId == R.string.haf_pushdialog_set_connection_alert) {
            planner.onSubscribeClicked();
        } else if (textId == R.string.haf_pushdialog_individual_alert_settings) {
            planner.showConnectionAlertDialog();
        } else if (textId == R.string.haf_pushdialog_set_commuter_alert) {
            planner.showPushIntervalScreen();
        } else if (textId == R.string.haf_pushdialog_show_messages) {
            planner.showPushMessages();
        } else if (textId == R.string.haf_pushdialog_set_change_reminder) {
            planner.showReminderDialog();
        } else if (textId == R.string.haf_pushdialog_delete_reminders) {
            planner.deleteReminders();
        }
    }
}
