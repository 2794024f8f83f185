package de.talnolor.ui.notification.viewmodel;

/**
 * A screen that shows the messages of one subscription.
 */
public interface MessageCallback extends MessageListCallback {
}
