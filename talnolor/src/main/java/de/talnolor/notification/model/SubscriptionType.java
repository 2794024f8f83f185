package de.talnolor.notification.model;

/**
 * Kind of a connection alert: a reminder the user set up, or the alert of the connection being
 * travelled right now.
 */
public enum SubscriptionType {
    CONNECTION_REMINDER,
    ACTIVE_CONNECTION_ALERT
}
