package de.talnolor.ui.view;

/**
 * Callback for items which were moved.
 */
public interface DragEndCallback {
    /**
     * Called when the user is done moving an item.
     */
    void onDragEnd(DragableLinearLayout layout, int index, float offset);
}
