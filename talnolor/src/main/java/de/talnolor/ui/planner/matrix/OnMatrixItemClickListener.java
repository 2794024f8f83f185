package de.talnolor.ui.planner.matrix;

/**
 * Tap on the column of a connection.
 */
public interface OnMatrixItemClickListener {
    void onItemClicked(int index);
}
