package de.talnolor.ui.planner.matrix;

/**
 * Tap on the "later" column behind the connections.
 */
public interface MatrixLoadMoreListener {
    void onMoreRequested();
}
