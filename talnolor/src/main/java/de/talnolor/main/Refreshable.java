package de.talnolor.main;

/**
 * Something RefreshTask2 refreshes, with the id of the refresh.
 */
public interface Refreshable {
    void refresh(int taskId);
}
