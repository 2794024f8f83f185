package de.talnolor.app;

/**
 * Told when the app activity is resumed.
 */
public interface LifecycleListener {
    void onResume();
}
