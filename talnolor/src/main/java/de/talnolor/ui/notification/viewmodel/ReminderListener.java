/*
 * Handles actions on reminder entries, whose items are PushSubscription objects. Showing the
 * connection loads it in the background behind a cancellable message, editing opens the reminder
 * detail, and deleting asks the controller to confirm. Opening an entry and showing the push
 * connection do nothing for reminders.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.push2.ConnectionSubscription;

class ReminderListener implements SubscriptionListener {

    final SubscriptionList list;

    ReminderListener(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void openEntry(Object item) {}

    @Override
    public void showConnection(Object item) {
        showReminderConnection((PushSubscription) item);
    }

    @Override
    public void showPushConnection(Object item) {}

    @Override
    public void editEntry(Object item) {
        openReminder((PushSubscription) item);
    }

    @Override
    public void confirmDelete(Object item) {
        confirmDeleteReminder((PushSubscription) item);
    }

    public void showReminderConnection(PushSubscription subscription) {
        ConnectionSubscription connectionSubscription = new ConnectionSubscription(list.context, subscription);
        // The message is shown before start. Its cancel listener stops this same subscription, and
        // ConnectionLoadCallback calls hideLoading once the load finishes or fails.
        list.controller.showMessageWithCancel(list.context.getResources().getString(R.string.haf_push_load_connection), new ConnectionLoadCancelListener(list, connectionSubscription));
        connectionSubscription.start(new ConnectionLoadCallback(list));
    }

    public void openReminder(PushSubscription subscription) {
        list.controller.showReminderDetail(subscription);
    }

    public void confirmDeleteReminder(PushSubscription subscription) {
        list.controller.showReminderMessage(list.context.getString(R.string.haf_text_push_delete_reminder), subscription);
    }

    @Override
    public void onAddClick() {
        // As in the channel groups, the add action only hides the controller's progress display.
        list.controller.hideProgress();
    }

    @Override
    public void collapseOthers(SubscriptionGroup group) {
        list.collapseOthers(group);
    }
}
