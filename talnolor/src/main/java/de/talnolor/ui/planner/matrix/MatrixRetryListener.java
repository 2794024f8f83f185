package de.talnolor.ui.planner.matrix;

/**
 * Tap on the "earlier" column in front of the connections.
 */
public interface MatrixRetryListener {
    void onRetry();
}
