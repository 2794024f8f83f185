/*
 * Callback that receives one item, as used by ObserverList.forEach.
 */
package de.talnolor.utils;

public interface ItemCallback<T>
{
    void accept(T item);
}
