package de.talnolor.ui.notification.viewmodel;

/**
 * The buttons of an expanded subscription entry.
 */
public interface SubscriptionActions<T> {

    void onDetailsClick(T item);

    void onEditClick(T item);

    void onMessagesClick(T item);

    void onAlternativesClick(T item);

    void onDeleteClick(T item);
}
