/*
 * A process-wide singleton that is created on first use and holds at most one NavigationState.
 * Every access is synchronized, and getState answers null after clear or before set.
 */
package de.talnolor.storage;

/**
 * Holds the state of the running navigation for the process.
 */
public class NavigationStore {

    private static NavigationStore instance;

    private NavigationState state;

    public static synchronized NavigationStore getInstance() {
        if (instance == null) {
            instance = new NavigationStore();
        }
        return instance;
    }

    public synchronized void set(NavigationState state) {
        this.state = state;
    }

    public synchronized NavigationState getState() {
        return state;
    }

    public synchronized void clear() {
        state = null;
    }
}
