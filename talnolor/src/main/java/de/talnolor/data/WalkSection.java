package de.talnolor.data;

/**
 * A walk between two rides of a connection.
 */
public interface WalkSection extends NavigationElement {
}
