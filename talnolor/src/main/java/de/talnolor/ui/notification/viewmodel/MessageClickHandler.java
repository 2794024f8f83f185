package de.talnolor.ui.notification.viewmodel;

/**
 * Told when a message of a list is tapped.
 */
public interface MessageClickHandler {

    void onClick();
}
