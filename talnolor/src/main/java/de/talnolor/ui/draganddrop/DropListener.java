package de.talnolor.ui.draganddrop;

/**
 * Gets the tags of both ends when something is dragged onto a drop target.
 */
public interface DropListener<T> {
    void onDrop(T source, T target);
}
