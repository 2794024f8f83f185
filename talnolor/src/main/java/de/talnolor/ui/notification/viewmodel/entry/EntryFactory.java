package de.talnolor.ui.notification.viewmodel.entry;

import de.talnolor.ui.notification.viewmodel.SubscriptionSource;

/**
 * Makes the source of an entry for an item of a subscription group.
 */
public abstract class EntryFactory<T> {

    public abstract SubscriptionSource<T> createEntry(T item);
}
