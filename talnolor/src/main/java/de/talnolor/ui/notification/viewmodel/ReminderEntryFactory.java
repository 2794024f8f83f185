/*
 * Builds the display source for each reminder entry by wrapping the PushSubscription in a
 * ReminderSource with the list's context. SubscriptionGroup calls createEntry whenever it adds a
 * new entry.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.notification.model.PushSubscription;
import de.talnolor.ui.notification.viewmodel.entry.EntryFactory;
import de.talnolor.ui.notification.viewmodel.entry.ReminderSource;

class ReminderEntryFactory extends EntryFactory<PushSubscription> {

    final SubscriptionList list;

    ReminderEntryFactory(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public SubscriptionSource<PushSubscription> createEntry(PushSubscription subscription) {
        return new ReminderSource(list.context, subscription);
    }
}
