/*
 * Wraps a Channel2 in a SinglePushSource for display. SubscriptionList uses this factory for all
 * four channel groups, not just the single push group.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;
import de.talnolor.ui.notification.viewmodel.entry.EntryFactory;
import de.talnolor.ui.notification.viewmodel.entry.SinglePushSource;

class SinglePushEntryFactory extends EntryFactory<Channel2> {

    final SubscriptionList list;

    SinglePushEntryFactory(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public SubscriptionSource<Channel2> createEntry(Channel2 subscription) {
        return new SinglePushSource(list.context, subscription);
    }
}
