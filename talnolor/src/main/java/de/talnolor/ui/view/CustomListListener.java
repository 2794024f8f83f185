package de.talnolor.ui.view;

/**
 * Listener to handle interactions with the list e.g. from the adapter.
 */
public interface CustomListListener {

    /**
     * Triggered when changes are made to the children.
     */
    void onChildrenChanged();

    /**
     * Triggered when the order of children changes.
     *
     * @param from old index of the moved item
     * @param to   new index of the moved item
     */
    void onChildRangeMoved(int from, int to);
}
