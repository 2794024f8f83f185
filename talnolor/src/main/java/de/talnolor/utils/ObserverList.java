package de.talnolor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List-like container for observers.
 *
 * Do not create a public getter. <br>
 * We need to enforce that there is no way to iterate over all registered observers other
 * than this class to prevent modification when iterating.
 * <p>
 * This list is restricted to class T to prevent accidental adding of unrelated items.
 */
public class ObserverList<T>
{
    /**
     * All observers we know.
     */
    private List<T> items = new ArrayList<>();

    /**
     * Adds an observer (callback, listener, etc). 
     */
    public void add(T item)
    {
        // Null and duplicate (by equals) observers are ignored; insertion order is kept.
        if (!items.contains(item) && item != null)
        {
            items.add(item);
        }
    }

    /**
     * Removes an observer.
     */
    public void remove(T item)
    {
        // Removes the first equal entry; an absent item is a no-op.
        items.remove(item);
    }

    /**
     * Runs the provided callback on every item in this observer list. 
     */
    public void forEach(ItemCallback<T> callback)
    {
        // Iterates a snapshot, so callbacks may add or remove observers without a
        // ConcurrentModificationException. Removals take effect only from the next call.
        List<T> deepCopy = new ArrayList<>(items);
        for (T item : deepCopy)
        {
            if (item != null)
            {
                callback.accept(item);
            }
        }
    }
}
