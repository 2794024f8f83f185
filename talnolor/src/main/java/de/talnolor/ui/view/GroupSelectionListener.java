package de.talnolor.ui.view;

/**
 * Hears the connection group chosen in a group toggle layout.
 */
public interface GroupSelectionListener extends ConnectionGroupListener {
}
