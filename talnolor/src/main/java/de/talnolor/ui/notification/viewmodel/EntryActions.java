/*
 * Forwards each of an entry's five button clicks to the group's listener. Details maps to
 * showConnection, edit to editEntry, messages to openEntry, alternatives to showPushConnection and
 * delete to confirmDelete.
 */
package de.talnolor.ui.notification.viewmodel;

/**
 * Passes the buttons of a group's entries to the group's listener.
 */
class EntryActions<T> implements SubscriptionActions<T> {

    final SubscriptionGroup<T> group;

    EntryActions(SubscriptionGroup<T> group) {
        this.group = group;
    }

    @Override
    public void onDetailsClick(T item) {
        // The listener is read from the group at click time and may be null; in that case the
        // click does nothing, and the same holds for every button.
        if (group.listener != null) {
            group.listener.showConnection(item);
        }
    }

    @Override
    public void onEditClick(T item) {
        if (group.listener != null) {
            group.listener.editEntry(item);
        }
    }

    @Override
    public void onMessagesClick(T item) {
        if (group.listener != null) {
            group.listener.openEntry(item);
        }
    }

    @Override
    public void onAlternativesClick(T item) {
        if (group.listener != null) {
            group.listener.showPushConnection(item);
        }
    }

    @Override
    public void onDeleteClick(T item) {
        if (group.listener != null) {
            group.listener.confirmDelete(item);
        }
    }
}
