package de.talnolor.ui.notification.viewmodel;

/**
 * Handles the user actions on the entries of one subscription group.
 */
public interface SubscriptionListener<T> {

    /** Shows the messages of the item. */
    void openEntry(T item);

    /** Shows the connection of the item. */
    void showConnection(T item);

    /** Shows the alternatives to the item's connection. */
    void showPushConnection(T item);

    void editEntry(T item);

    void confirmDelete(T item);

    void onAddClick();

    /** Collapses the entries of all groups but the given one. */
    void collapseOthers(SubscriptionGroup group);
}
