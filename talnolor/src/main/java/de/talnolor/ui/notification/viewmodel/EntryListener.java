package de.talnolor.ui.notification.viewmodel;

/**
 * Keeps one entry expanded at a time: expanding an entry collapses the others of its group and of
 * the other groups.
 */
class EntryListener<T> implements SubscriptionEntryListener<T> {

    final SubscriptionGroup<T> group;

    EntryListener(SubscriptionGroup<T> group) {
        this.group = group;
    }

    @Override
    public void onExpandedChanged(SubscriptionEntry<T> entry, boolean expanded) {
        if (expanded) {
            for (SubscriptionEntry<T> other : group.entries) {
                if (other != entry) {
                    other.setExpanded(false);
                }
            }
            if (group.listener != null) {
                group.listener.collapseOthers(group);
            }
        }
    }
}
