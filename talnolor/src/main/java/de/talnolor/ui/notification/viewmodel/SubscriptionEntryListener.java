package de.talnolor.ui.notification.viewmodel;

/**
 * Told when a subscription entry is expanded or collapsed.
 */
public interface SubscriptionEntryListener<T> {

    void onExpandedChanged(SubscriptionEntry<T> entry, boolean expanded);
}
