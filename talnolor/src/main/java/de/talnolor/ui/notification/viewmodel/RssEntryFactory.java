/*
 * Creates the RssSource that backs each RSS feed entry, passing the list's context.
 * SubscriptionGroup invokes it once for each feed that has no entry yet.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.notification.viewmodel.entry.EntryFactory;
import de.talnolor.ui.notification.viewmodel.entry.RssSource;

class RssEntryFactory extends EntryFactory<RssChannel> {

    final SubscriptionList list;

    RssEntryFactory(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public SubscriptionSource<RssChannel> createEntry(RssChannel subscription) {
        return new RssSource(list.context, subscription);
    }
}
